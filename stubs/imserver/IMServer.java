package imserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the live IM service (a server), kept in process: members connect with a receiver,
 * a group has an owner and members, and each message sent to a group reaches every other member.
 * The service itself may send to a group (SYSTEM), as it does for a forced close.
 */
public class IMServer {
    public static final String SYSTEM = "system";
    private static final IMServer INSTANCE = new IMServer();
    private final Map<String, Receiver> connections = new HashMap<>();
    private final Map<String, String> owners = new HashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();

    public interface Receiver {
        void onMessage(String groupId, String fromId, String message);
    }

    public static IMServer getInstance() {
        return INSTANCE;
    }

    /** Connects a member; false without an id or a token. */
    public synchronized boolean connect(String userId, String token, Receiver receiver) {
        if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
            return false;
        }
        connections.put(userId, receiver);
        return true;
    }

    /** Creates the group with its owner as first member; false if the owner is not connected or the group exists. */
    public synchronized boolean createGroup(String groupId, String ownerId) {
        if (!connections.containsKey(ownerId) || owners.containsKey(groupId)) {
            return false;
        }
        owners.put(groupId, ownerId);
        members.put(groupId, new LinkedHashSet<String>());
        members.get(groupId).add(ownerId);
        return true;
    }

    public synchronized boolean joinGroup(String groupId, String userId) {
        if (!connections.containsKey(userId) || !members.containsKey(groupId)) {
            return false;
        }
        members.get(groupId).add(userId);
        return true;
    }

    /** Only the owner can dismiss a group. */
    public synchronized boolean dismissGroup(String groupId, String userId) {
        if (userId == null || !userId.equals(owners.get(groupId))) {
            return false;
        }
        owners.remove(groupId);
        members.remove(groupId);
        return true;
    }

    public synchronized boolean hasGroup(String groupId) {
        return owners.containsKey(groupId);
    }

    /** Delivers the message to every member but the sender; false if the sender may not send there. */
    public boolean send(String groupId, String fromId, String message) {
        List<Receiver> receivers = new ArrayList<>();
        synchronized (this) {
            Set<String> group = members.get(groupId);
            if (group == null || !(SYSTEM.equals(fromId) || group.contains(fromId))) {
                return false;
            }
            for (String member : group) {
                if (!member.equals(fromId) && connections.containsKey(member)) {
                    receivers.add(connections.get(member));
                }
            }
        }
        for (Receiver receiver : receivers) {
            receiver.onMessage(groupId, fromId, message);
        }
        return true;
    }
}
