package cx.ath.kgslab.lsmembers.xml;

/**
 * 構文要素のノードへのインタフェース
 */
public interface IRNode {
    /**
     * 自分の親ノードを設定する
     * @param parent 親ノード
     */
    public void rSetParentRNode(IRNode parent);

    /**
     * @return 自分の親ノード
     */
    public IRNode rGetParentRNode();

    /**
     * @return 自分の子ノード列
     */
    public IRNode[] rGetRNodes();
}
