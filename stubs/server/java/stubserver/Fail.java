package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in server (see StubServer): a business error answered as an envelope: state other than
 * "11", with note and needLogin.
 */
public class Fail extends RuntimeException {

    final boolean needLogin;

    public Fail(String note) {
        this(note, false);
    }

    Fail(String note, boolean needLogin) {
        super(note);
        this.needLogin = needLogin;
    }

    /** The answer to a call that needs a valid userId and sessionId. */
    static Fail login() {
        return new Fail("Please log in again.", true);
    }

    JSONObject body() {
        JSONObject body = new JSONObject();
        body.put("state", needLogin ? "12" : "10");
        body.put("note", getMessage());
        body.put("needLogin", needLogin);
        return body;
    }
}
