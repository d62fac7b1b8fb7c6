// Stand-in for the online game server, which cannot be had.
// It keeps users, tables and seats and relays table commands; it runs no game rules
// (the clients compute the game from the moves they all receive); a player who joins a game under
// way gets the table's seed and then its moves replayed.
// Run: java stubs/StandInServer.java PORT   (listens on 127.0.0.1 only)
// Wire, big-endian. In: 'o' UTF name (login); 'd' i32 id, u16 len, payload. EOF = left.
// Out: 'o' i32 id; 'd' i32 id, u16 len, payload ('e' i32 id, i32 len for >= 32 KB); 'c' i32 id; 'f'.
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

public class StandInServer {
    static final Object lock = new Object();
    static final Map<String, Conn> users = new LinkedHashMap<>();
    static final Map<Integer, Table> tables = new TreeMap<>();
    static final List<Conn> links = new CopyOnWriteArrayList<>();
    static int nextId = 1;

    static final class Table {
        int num;
        long time = System.currentTimeMillis();
        long seed = ThreadLocalRandom.current().nextLong();
        List<String[]> props = new ArrayList<>();
        String[] seats = new String[4];
        List<byte[]> moves = new ArrayList<>();  // the game's relayed moves, replayed to a late joiner
        Set<String> members = new LinkedHashSet<>();
        int seatOf(String name) {
            for (int i = 0; i < 4; i++) if (name.equals(seats[i])) return i;
            return -1;
        }
    }

    /** Payload builder. */
    static final class Payload {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        Payload u8(int v) { try { out.write(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        Payload u16(int v) { try { out.writeShort(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        Payload i32(int v) { try { out.writeInt(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        Payload i64(long v) { try { out.writeLong(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        Payload utf(String v) { try { out.writeUTF(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        Payload raw(byte[] v) { bytes.write(v, 0, v.length); return this; }
        byte[] get() { return bytes.toByteArray(); }
    }

    static Payload tablePacket(int num, int cmd) { return new Payload().u8('+').u8(num).u8(cmd); }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { for (Conn c : links) c.closeLink(); }));
        System.out.println("listening on " + server.getLocalPort());
        System.out.flush();
        while (true) {
            Conn conn = new Conn(server.accept());
            links.add(conn);
            new Thread(conn, "conn").start();
        }
    }

    static final class Conn implements Runnable {
        final Socket sock;
        final DataOutputStream out;
        final BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        int id;
        String name;
        int icon;

        Conn(Socket socket) throws IOException {
            sock = socket;
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            Thread writer = new Thread(this::writeLoop, "writer");
            writer.setDaemon(true);
            writer.start();
        }

        void writeLoop() {
            try {
                for (byte[] frame; (frame = queue.take()).length > 0; ) synchronized (out) { out.write(frame); out.flush(); }
            } catch (Exception e) { /* link gone */ }
            try { sock.close(); } catch (IOException e) { }
        }

        /** One room message as one 'd' frame (or 'e' when it is 32 KB or more). */
        void send(byte[] payload) {
            Payload frame = new Payload().u8(payload.length < 32768 ? 'd' : 'e').i32(id);
            if (payload.length < 32768) frame.u16(payload.length); else frame.i32(payload.length);
            queue.add(frame.raw(payload).get());
        }

        void closeLink() {
            try {
                synchronized (out) { if (id != 0) { out.write('c'); out.writeInt(id); } out.flush(); }
                sock.shutdownOutput();
            } catch (IOException e) { }
            try { sock.close(); } catch (IOException e) { }
        }

        public void run() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(sock.getInputStream()))) {
                for (int command; (command = in.read()) >= 0; ) {
                    if (command == 'o') { login(in.readUTF()); continue; }
                    if (command != 'd' && command != 'e') { log("bad frame command " + command); break; }
                    in.readInt();
                    byte[] payload = new byte[command == 'd' ? in.readUnsignedShort() : in.readInt()];
                    in.readFully(payload);
                    if (name == null) { log("data before login dropped"); continue; }
                    synchronized (lock) {
                        try { handle(new DataInputStream(new ByteArrayInputStream(payload))); }
                        catch (EOFException e) { log(name + ": short payload '" + (char) payload[0] + "' dropped"); }
                    }
                }
            } catch (IOException e) { /* treated as leaving */ }
            synchronized (lock) {
                if (name != null && users.get(name) == this) {
                    for (Table t : new ArrayList<>(tables.values())) leave(t.num);
                    users.remove(name);
                    toAll(new Payload().u8('Q').utf(name).get());
                }
            }
            links.remove(this);
            queue.add(new byte[0]);
        }

        void login(String userName) {
            synchronized (lock) {
                if (name != null) return;
                if (userName.isEmpty() || users.containsKey(userName)) { queue.add(new byte[] {'f'}); queue.add(new byte[0]); return; }
                id = nextId++;
                queue.add(new Payload().u8('o').i32(id).get());
                toAll(new Payload().u8('U').utf(userName).utf(userName).get());
                name = userName;
                users.put(userName, this);
                for (String u : users.keySet()) send(new Payload().u8('U').utf(u).utf(u).get());
                for (Table t : tables.values()) {
                    send(tableInfo(t));
                    for (int s = 0; s < 4; s++) if (t.seats[s] != null) send(new Payload().u8('S').u8(t.num).u8(s).utf(t.seats[s]).get());
                    for (String m : t.members) send(new Payload().u8('W').u8(t.num).utf(m).u8(1).get());
                }
            }
        }

        void handle(DataInputStream in) throws IOException {
            int command = in.readByte();
            switch (command) {
                case 'N': {
                    Table t = new Table();
                    for (int n = in.readShort(); n > 0; n--) t.props.add(new String[] {in.readUTF(), in.readUTF()});
                    for (int i = 1; i <= 127 && t.num == 0; i++) if (!tables.containsKey(i)) t.num = i;
                    if (t.num == 0) { error("no free table"); return; }
                    tables.put(t.num, t);
                    toAll(tableInfo(t));
                    join(t.num, -1);
                    return;
                }
                case 'J': { int num = in.readByte(); join(num, in.readByte()); return; }
                case 'L': leave(in.readByte()); return;
                case 'I':
                    icon = in.readByte();
                    for (Table t : tables.values()) {
                        int s = t.seatOf(name);
                        if (s >= 0) toTable(t, tablePacket(t.num, 56).u8(s).u8(icon).get());
                    }
                    return;
                case '+': relay(in.readByte(), in.readByte(), in); return;
                case 'P': case 'V': case 'A': {
                    Conn to = users.get(in.readUTF());
                    Payload m = new Payload().u8(command).utf(name);
                    if (command == 'V') m.u8(in.readByte()); else m.utf(in.readUTF());
                    if (to == null) error("no such user"); else to.send(m.get());
                    return;
                }
                default: log(name + ": unknown room command '" + (char) command + "' dropped");
            }
        }

        void join(int num, int seat) {
            Table t = tables.get(num);
            if (t == null) { error("no such table"); return; }
            if (seat < -1 || seat > 3) { error("no such seat"); return; }
            if (t.members.add(name)) {
                send(new Payload().u8('J').u8(num).get());
                send(tablePacket(num, 48).i64(System.currentTimeMillis()).get());
                send(tablePacket(num, 97).u8(0).i64(t.seed).i32(0).get());
                for (int s = 0; s < 4; s++) if (t.seats[s] != null) send(seatPacket(t, s));
                for (byte[] p : t.moves) send(p);
                toAll(new Payload().u8('W').u8(num).utf(name).u8(1).get());
            }
            int cur = t.seatOf(name);
            if (seat == cur) return;
            if (seat >= 0 && t.seats[seat] != null) { error("seat taken"); return; }
            if (cur >= 0) freeSeat(t, cur);
            if (seat >= 0) {
                t.seats[seat] = name;
                toTable(t, seatPacket(t, seat));
                toAll(new Payload().u8('S').u8(num).u8(seat).utf(name).get());
            }
        }

        void leave(int num) {
            Table t = tables.get(num);
            if (t == null || !t.members.remove(name)) return;
            int cur = t.seatOf(name);
            if (cur >= 0) freeSeat(t, cur);
            toAll(new Payload().u8('W').u8(num).utf(name).u8(0).get());
            if (t.members.isEmpty()) {
                tables.remove(num);
                toAll(new Payload().u8('X').u8(num).get());
            }
        }

        void relay(int num, int cmd, DataInputStream in) throws IOException {
            Table t = tables.get(num);
            if (t == null || !t.members.contains(name)) { log(name + ": not at table " + num + ", '" + (char) cmd + "' dropped"); return; }
            int s = t.seatOf(name);
            Payload m;
            switch (cmd) {
                case 'C': m = tablePacket(num, 52).u8(0).utf(name + ": " + in.readUTF()); break;
                case 'O': m = tablePacket(num, 111).u8(in.readByte()).utf(name); break;
                case 'B': m = tablePacket(num, 98); break;
                case 'Y': m = tablePacket(num, 121).u8(s).raw(in.readNBytes(1)); break;
                case 'S': m = tablePacket(num, 115).u8(s).raw(in.readNBytes(2)); break;
                case 'M': m = tablePacket(num, 109).u8(s).u8(in.readByte()); break;
                case 'V': m = tablePacket(num, 118).u8(s); break;
                case 'K': m = tablePacket(num, 107).u8(s); break;
                case 'J': m = tablePacket(num, 106).u8(s); break;
                case 'Z': m = tablePacket(num, 122).u8(s); break;
                case '&': m = tablePacket(num, 55).u8(s).u8(in.readByte()); break;
                default:
                    log(name + " at table " + num + ": '" + (char) cmd + "' " + Arrays.toString(in.readAllBytes()) + " dropped");
                    return;
            }
            if (s < 0 && cmd != 'C' && cmd != 'O') { log(name + ": watcher sent '" + (char) cmd + "', dropped"); return; }
            if (in.available() > 0) log(name + ": '" + (char) cmd + "' has " + in.available() + " extra bytes, not relayed");
            byte[] p = m.get();
            if ("BYSMVKJZ".indexOf(cmd) >= 0) t.moves.add(p);
            toTable(t, p);
        }

        void freeSeat(Table t, int s) {
            t.seats[s] = null;
            toTable(t, tablePacket(t.num, 100).u8(s).get());
            toAll(new Payload().u8('S').u8(t.num).u8(s).utf("").get());
        }

        byte[] seatPacket(Table t, int s) {
            Conn who = users.get(t.seats[s]);
            return tablePacket(t.num, 116).u8(s).u8(who == null ? 0 : who.icon).utf(t.seats[s]).get();
        }

        void error(String text) { send(new Payload().u8('E').utf(text).get()); }
    }

    static byte[] tableInfo(Table t) {
        Payload m = new Payload().u8('T').u8(t.num).i64(t.time).u16(t.props.size());
        for (String[] kv : t.props) m.utf(kv[0]).utf(kv[1]);
        return m.get();
    }

    static void toAll(byte[] p) { for (Conn c : users.values()) c.send(p); }

    static void toTable(Table t, byte[] p) {
        for (String n : t.members) { Conn c = users.get(n); if (c != null) c.send(p); }
    }

    static void log(String s) { System.err.println(s); }
}
