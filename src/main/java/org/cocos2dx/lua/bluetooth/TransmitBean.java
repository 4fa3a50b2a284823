/*
 * A serializable message passed between the two devices of a match, with the static gameAction
 * table that turns its msgType into the game's broadcast action on the receiving side. The
 * receiver's LinkService reads it with ObjectInputStream and looks up the action with its own
 * side's atServer flag; the remaining fields are plain get/set pairs.
 */
package org.cocos2dx.lua.bluetooth;

import java.io.Serializable;

/**
 * One message of a LAN match (Bluetooth or Wi-Fi). The game puts it under the extra "DATA" of
 * ACTION_DATA_TO_SERVICE; the link services send it to the peer as a serialized object and hand a
 * received one back to the game under the action that its msgType names (see gameAction). Only the
 * fields set for that msgType carry meaning.
 */
public class TransmitBean implements Serializable {
    /**
     * Fixed so both devices agree on the class version; if they differ, readObject throws
     * InvalidClassException, an IOException that carry reports as ACTION_CONNECT_BREAK.
     */
    private static final long serialVersionUID = 1L;

    private String msgType;
    /**
     * Int fields the sender never set arrive as 0, the value Java gives them.
     */
    private int move;
    private int first;
    private int lanComity;
    private String oppoName;
    private int playerStatus;
    private String result;
    private int isDraw;
    private int isRegret;

    /**
     * The action under which a bean that arrived from the peer goes to the game. A draw answer is
     * tagged with the side it came from: the server hears ACTION_ISDRAW_FROM_CLIENT, the client
     * ACTION_ISDRAW_FROM_SERVER. An unknown type gives null.
     */
    public static String gameAction(String msgType, boolean atServer) {
        // equals is called on the constant, so a null msgType falls through every branch and gives
        // null.
        if ("MSG_TYPE_MOVE".equals(msgType)) {
            return "ACTION_DATA_TO_GAME";
        } else if ("MSG_TYPE_COMITY".equals(msgType)) {
            return "ACTION_COMITY_TO_GAME";
        } else if ("MSG_TYPE_STATUS".equals(msgType)) {
            return "ACTION_STATUS_TO_GAME";
        } else if ("MSG_TYPE_CLIENT_NAME".equals(msgType)) {
            return "ACTION_CLIENT_NAME_TO_GAME";
        } else if ("MSG_TYPE_GIVEUP".equals(msgType)) {
            return "ACTION_GIVEUP_TO_GAME";
        } else if ("MSG_TYPE_DRAW".equals(msgType)) {
            return "ACTION_DRAW_TO_GAME";
        } else if ("MSG_TYPE_ISDRAW".equals(msgType)) {
            // Example: the host (atServer true) receives MSG_TYPE_ISDRAW from the client and
            // broadcasts ACTION_ISDRAW_FROM_CLIENT; the same bean received by the client gives
            // ACTION_ISDRAW_FROM_SERVER.
            return atServer ? "ACTION_ISDRAW_FROM_CLIENT" : "ACTION_ISDRAW_FROM_SERVER";
        } else if ("MSG_TYPE_REGRET".equals(msgType)) {
            return "ACTION_REGRET_TO_GAME";
        } else if ("MSG_TYPE_ISREGRET".equals(msgType)) {
            return "ACTION_ISREGRET_TO_GAME";
        } else if ("MSG_TYPE_BACK".equals(msgType)) {
            return "ACTION_BACK_TO_GAME";
        }
        // Null tells carry to drop the bean without breaking the link.
        return null;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getMove() {
        return move;
    }

    public void setMove(int move) {
        this.move = move;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getLanComity() {
        return lanComity;
    }

    public void setLanComity(int lanComity) {
        this.lanComity = lanComity;
    }

    public String getOppoName() {
        return oppoName;
    }

    public void setOppoName(String oppoName) {
        this.oppoName = oppoName;
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(int playerStatus) {
        this.playerStatus = playerStatus;
    }

    public String getResult() {
        return result;
    }

    public int getIsDraw() {
        return isDraw;
    }

    public void setIsDraw(int isDraw) {
        this.isDraw = isDraw;
    }

    public int getIsRegret() {
        return isRegret;
    }

    public void setIsRegret(int isRegret) {
        this.isRegret = isRegret;
    }
}
