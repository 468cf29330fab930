// A plain stand-in for the ad service, which never shows an ad: an ad error, with its code and
// message.
package j3;

public class a_2 {
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The error's message.
     */
    public String c() {
        return message;
    }
}
