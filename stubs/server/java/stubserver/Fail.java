package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in server (see StubServer): a business error answered as an envelope: state other than
 * "11", with note and needLogin.
 */
public class Fail extends RuntimeException {

    final boolean needLogin;
    /** Fields the screen reads beside the note, e.g. a field name or an error code. */
    final JSONObject extra = new JSONObject();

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

    Fail put(String key, Object value) {
        extra.put(key, value);
        return this;
    }

    JSONObject body() {
        JSONObject body = Store.copy(extra);
        body.put("state", needLogin ? "12" : "10");
        body.put("note", getMessage());
        body.put("needLogin", needLogin);
        return body;
    }
}
