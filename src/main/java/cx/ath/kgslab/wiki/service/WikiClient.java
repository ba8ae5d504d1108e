/*
 * Command-line demo that looks up the "Wiki" RMI binding and takes one page through its life: it
 * writes, appends, reads back, checks existence, waits for Enter, deletes, then reads again to
 * show the not-found error. Arguments are taken by position, so giving only a host keeps port 1099
 * and the default page name.
 */
package cx.ath.kgslab.wiki.service;

import java.rmi.ServerException;
import java.rmi.registry.LocateRegistry;

/**
 * 動いている JaJaWiki の {@link Wiki} を RMI で呼び出す例です。
 * 引数: [ホスト(localhost)] [レジストリのポート(1099)] [ページ名(RemoteSample)]
 */
public class WikiClient {

    public static void main(String[] args)
        throws Exception {

        String host = args.length > 0 ? args[0] : "localhost";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 1099;
        String page = args.length > 2 ? args[2] : "RemoteSample";

        Wiki wiki = (Wiki) LocateRegistry.getRegistry(host, port).lookup("Wiki");
        wiki.putPage(page, "RMI から", "*RMI から書いたページ\n1行目\n");
        wiki.appendPage(page, "追記した行\n");
        PageContent content = wiki.getPage(page);
        System.out.println(content.getName() + " - " + content.getSubtitle() + " (" + content.getLastModified() + ")");
        System.out.print(content.getContents());
        System.out.println("existsPage: " + wiki.existsPage(page));
        System.out.println("getUploadPath: " + wiki.getUploadPath());
        System.out.println("view.do?page=" + page + " をブラウザで確かめたら Enter を押してください。");
        // Blocks until a byte arrives on standard input, leaving time to look at the page before
        // it is deleted.
        System.in.read();
        wiki.deletePage(page);
        System.out.println("existsPage: " + wiki.existsPage(page));
        try {
            // The page is gone by now, so this call fails and the catch prints the wrapped cause.
            wiki.getPage(page);
        } catch (ServerException e) {
            // RMI はサービスの例外(ここでは PageNotFoundException)を ServerException の原因として渡します
            System.out.println(e.getCause());
        }
    }
}
