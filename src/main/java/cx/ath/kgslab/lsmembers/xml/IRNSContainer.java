/*
 * Declares one accessor through which an implementer exposes its RNSContext.
 */
package cx.ath.kgslab.lsmembers.xml;

public interface IRNSContainer {

    public RNSContext rGetRNSContext();

}
