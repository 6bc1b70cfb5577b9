/* Stand-in for the UC game SDK, which no registry serves: no real implementation, it signs nobody in. */
package cn.uc.gamesdk.open;

public class GameParamInfo {
    private int gameId;
    private int cpId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "gameId=" + gameId + " cpId=" + cpId + " orientation=" + orientation;
    }
}
