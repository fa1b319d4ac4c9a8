package dev.sumo.game;

import org.bukkit.Location;

/**
 * One sumo arena: its type, four spawns and the waiting lobby.
 * SOLO (1v1) takes 2 players and needs spawns 1–2; DUO (2v2) takes 4 and needs spawns 1–4.
 */
public class Arena {

    public enum Type { SOLO, DUO }

    private final String name;
    private Type type = Type.SOLO;
    private Location spawn1;
    private Location spawn2;
    private Location spawn3;
    private Location spawn4;
    private Location waitingLobby;

    public Arena(String name) {
        this.name = name;
    }

    public int getMaxPlayers() {
        return type == Type.DUO ? 4 : 2;
    }

    /** The waiting lobby and every spawn the type uses are set. */
    public boolean isFullySetup() {
        boolean base = waitingLobby != null && spawn1 != null && spawn2 != null;
        return type == Type.DUO ? base && spawn3 != null && spawn4 != null : base;
    }

    public String getName()                    { return name; }
    public Type getType()                      { return type; }
    public void setType(Type type)             { this.type = type; }
    public Location getSpawn1()                { return spawn1; }
    public void setSpawn1(Location loc)        { this.spawn1 = loc; }
    public Location getSpawn2()                { return spawn2; }
    public void setSpawn2(Location loc)        { this.spawn2 = loc; }
    public Location getSpawn3()                { return spawn3; }
    public void setSpawn3(Location loc)        { this.spawn3 = loc; }
    public Location getSpawn4()                { return spawn4; }
    public void setSpawn4(Location loc)        { this.spawn4 = loc; }
    public Location getWaitingLobby()          { return waitingLobby; }
    public void setWaitingLobby(Location loc)  { this.waitingLobby = loc; }
}
