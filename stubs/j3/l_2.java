// A plain stand-in for the ad service, which never shows an ad: the error a failed load answers
// with (code 3, "no fill", from the stand-in).
package j3;

public class l_2 extends a_2 {

    public l_2(int code, String message) {
        super(code, message);
    }
}
