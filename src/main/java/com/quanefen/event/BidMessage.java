package com.quanefen.event;

public class BidMessage {
    public int type;
    private Object data;

    public BidMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
