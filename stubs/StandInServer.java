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
    static final class M {
        final ByteArrayOutputStream bo = new ByteArrayOutputStream();
        final DataOutputStream d = new DataOutputStream(bo);
        M b(int v) { try { d.write(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        M sh(int v) { try { d.writeShort(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        M i(int v) { try { d.writeInt(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        M l(long v) { try { d.writeLong(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        M s(String v) { try { d.writeUTF(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        M raw(byte[] v) { bo.write(v, 0, v.length); return this; }
        byte[] get() { return bo.toByteArray(); }
    }

    static M tp(int t, int cmd) { return new M().b('+').b(t).b(cmd); }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { for (Conn c : links) c.closeLink(); }));
        System.out.println("listening on " + ss.getLocalPort());
        System.out.flush();
        while (true) {
            Conn c = new Conn(ss.accept());
            links.add(c);
            new Thread(c, "conn").start();
        }
    }

    static final class Conn implements Runnable {
        final Socket sock;
        final DataOutputStream out;
        final BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        int id;
        String name;
        int icon;

        Conn(Socket s) throws IOException {
            sock = s;
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            Thread w = new Thread(this::writeLoop, "writer");
            w.setDaemon(true);
            w.start();
        }

        void writeLoop() {
            try {
                for (byte[] f; (f = queue.take()).length > 0; ) synchronized (out) { out.write(f); out.flush(); }
            } catch (Exception e) { /* link gone */ }
            try { sock.close(); } catch (IOException e) { }
        }

        /** One room message as one 'd' frame (or 'e' when it is 32 KB or more). */
        void send(byte[] p) {
            M f = new M().b(p.length < 32768 ? 'd' : 'e').i(id);
            if (p.length < 32768) f.sh(p.length); else f.i(p.length);
            queue.add(f.raw(p).get());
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
                for (int c; (c = in.read()) >= 0; ) {
                    if (c == 'o') { login(in.readUTF()); continue; }
                    if (c != 'd' && c != 'e') { log("bad frame command " + c); break; }
                    in.readInt();
                    byte[] p = new byte[c == 'd' ? in.readUnsignedShort() : in.readInt()];
                    in.readFully(p);
                    if (name == null) { log("data before login dropped"); continue; }
                    synchronized (lock) {
                        try { handle(new DataInputStream(new ByteArrayInputStream(p))); }
                        catch (EOFException e) { log(name + ": short payload '" + (char) p[0] + "' dropped"); }
                    }
                }
            } catch (IOException e) { /* treated as leaving */ }
            synchronized (lock) {
                if (name != null && users.get(name) == this) {
                    for (Table t : new ArrayList<>(tables.values())) leave(t.num);
                    users.remove(name);
                    toAll(new M().b('Q').s(name).get());
                }
            }
            links.remove(this);
            queue.add(new byte[0]);
        }

        void login(String n) {
            synchronized (lock) {
                if (name != null) return;
                if (n.isEmpty() || users.containsKey(n)) { queue.add(new byte[] {'f'}); queue.add(new byte[0]); return; }
                id = nextId++;
                queue.add(new M().b('o').i(id).get());
                toAll(new M().b('U').s(n).s(n).get());
                name = n;
                users.put(n, this);
                for (String u : users.keySet()) send(new M().b('U').s(u).s(u).get());
                for (Table t : tables.values()) {
                    send(tableInfo(t));
                    for (int s = 0; s < 4; s++) if (t.seats[s] != null) send(new M().b('S').b(t.num).b(s).s(t.seats[s]).get());
                    for (String m : t.members) send(new M().b('W').b(t.num).s(m).b(1).get());
                }
            }
        }

        void handle(DataInputStream in) throws IOException {
            int c = in.readByte();
            switch (c) {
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
                case 'J': { int t = in.readByte(); join(t, in.readByte()); return; }
                case 'L': leave(in.readByte()); return;
                case 'I':
                    icon = in.readByte();
                    for (Table t : tables.values()) {
                        int s = t.seatOf(name);
                        if (s >= 0) toTable(t, tp(t.num, 56).b(s).b(icon).get());
                    }
                    return;
                case '+': relay(in.readByte(), in.readByte(), in); return;
                case 'P': case 'V': case 'A': {
                    Conn to = users.get(in.readUTF());
                    M m = new M().b(c).s(name);
                    if (c == 'V') m.b(in.readByte()); else m.s(in.readUTF());
                    if (to == null) error("no such user"); else to.send(m.get());
                    return;
                }
                default: log(name + ": unknown room command '" + (char) c + "' dropped");
            }
        }

        void join(int num, int seat) {
            Table t = tables.get(num);
            if (t == null) { error("no such table"); return; }
            if (seat < -1 || seat > 3) { error("no such seat"); return; }
            if (t.members.add(name)) {
                send(new M().b('J').b(num).get());
                send(tp(num, 48).l(System.currentTimeMillis()).get());
                send(tp(num, 97).b(0).l(t.seed).i(0).get());
                for (int s = 0; s < 4; s++) if (t.seats[s] != null) send(seatPacket(t, s));
                for (byte[] p : t.moves) send(p);
                toAll(new M().b('W').b(num).s(name).b(1).get());
            }
            int cur = t.seatOf(name);
            if (seat == cur) return;
            if (seat >= 0 && t.seats[seat] != null) { error("seat taken"); return; }
            if (cur >= 0) freeSeat(t, cur);
            if (seat >= 0) {
                t.seats[seat] = name;
                toTable(t, seatPacket(t, seat));
                toAll(new M().b('S').b(num).b(seat).s(name).get());
            }
        }

        void leave(int num) {
            Table t = tables.get(num);
            if (t == null || !t.members.remove(name)) return;
            int cur = t.seatOf(name);
            if (cur >= 0) freeSeat(t, cur);
            toAll(new M().b('W').b(num).s(name).b(0).get());
            if (t.members.isEmpty()) {
                tables.remove(num);
                toAll(new M().b('X').b(num).get());
            }
        }

        void relay(int num, int cmd, DataInputStream in) throws IOException {
            Table t = tables.get(num);
            if (t == null || !t.members.contains(name)) { log(name + ": not at table " + num + ", '" + (char) cmd + "' dropped"); return; }
            int s = t.seatOf(name);
            M m;
            switch (cmd) {
                case 'C': m = tp(num, 52).b(0).s(name + ": " + in.readUTF()); break;
                case 'O': m = tp(num, 111).b(in.readByte()).s(name); break;
                case 'B': m = tp(num, 98); break;
                case 'Y': m = tp(num, 121).b(s).raw(in.readNBytes(1)); break;
                case 'S': m = tp(num, 115).b(s).raw(in.readNBytes(2)); break;
                case 'M': m = tp(num, 109).b(s).b(in.readByte()); break;
                case 'V': m = tp(num, 118).b(s); break;
                case 'K': m = tp(num, 107).b(s); break;
                case 'J': m = tp(num, 106).b(s); break;
                case 'Z': m = tp(num, 122).b(s); break;
                case '&': m = tp(num, 55).b(s).b(in.readByte()); break;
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
            toTable(t, tp(t.num, 100).b(s).get());
            toAll(new M().b('S').b(t.num).b(s).s("").get());
        }

        byte[] seatPacket(Table t, int s) {
            Conn who = users.get(t.seats[s]);
            return tp(t.num, 116).b(s).b(who == null ? 0 : who.icon).s(t.seats[s]).get();
        }

        void error(String text) { send(new M().b('E').s(text).get()); }
    }

    static byte[] tableInfo(Table t) {
        M m = new M().b('T').b(t.num).l(t.time).sh(t.props.size());
        for (String[] kv : t.props) m.s(kv[0]).s(kv[1]);
        return m.get();
    }

    static void toAll(byte[] p) { for (Conn c : users.values()) c.send(p); }

    static void toTable(Table t, byte[] p) {
        for (String n : t.members) { Conn c = users.get(n); if (c != null) c.send(p); }
    }

    static void log(String s) { System.err.println(s); }
}
