// Stand-in for EventHandler of SMSSDK (cn.smssdk): receives the outcome of each SMS request.
package cn.smssdk;

public abstract class EventHandler {

    /**
     * {@code result} is SMSSDK.RESULT_COMPLETE on success; otherwise {@code data} is the Throwable
     * that tells why.
     */
    public abstract void afterEvent(int event, int result, Object data);
}
