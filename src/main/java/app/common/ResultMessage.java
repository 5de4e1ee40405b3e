/*
 * Pairs a numeric type with either a text message or an arbitrary payload. Each constructor sets
 * only one of them, leaving the other null until its setter is called. toString shows the type and
 * message only, never the payload.
 */
package app.common;

public class ResultMessage {

    private int type;

    private String message;

    private Object payload;

    public ResultMessage(int type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * Overload resolution sends a String argument, and a bare null, to the message constructor
     * above. To store a String as payload, cast it to Object.
     */
    public ResultMessage(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "type=" + type + "--" + "message= " + message;
    }
}
