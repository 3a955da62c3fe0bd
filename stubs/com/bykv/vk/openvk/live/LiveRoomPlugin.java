package com.bykv.vk.openvk.live;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.xiaomi.ad.mediation.sdk.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the live-stream plug-in (outside code, a separate download of the host app): the
 * bridge the host hands the SDK under code 2. It keeps the SDK's callback bridge (call 9) and
 * reports itself ready on it (status 2); it takes each live ad the SDK hands it (call 0) and each
 * other request, keeps them in order, and answers that it took them (0). It opens no room and
 * plays nothing.
 */
public class LiveRoomPlugin implements Bridge {
    /** A request the SDK made: its call code and what it handed over. */
    public static class Request {
        public final int code;
        public final Map<String, Object> params;

        Request(int code, Map<String, Object> params) {
            this.code = code;
            this.params = params;
        }
    }

    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private volatile Bridge callback;

    @Override
    @SuppressWarnings("unchecked")
    public <T> T call(int code, ValueSet args, Class<T> type) {
        Object first = args == null ? null : args.objectValue(0, Object.class);
        if (code == 9 && first instanceof Bridge) {
            callback = (Bridge) first;
            Map<String, Object> state = new HashMap<>();
            callback.call(2, b.a().a(0, 2).a(1, "ready").a(2, state).b(), Void.class);
            return null;
        }
        Map<String, Object> params = first instanceof Map ? (Map<String, Object>) first : new HashMap<String, Object>();
        requests.add(new Request(code, params));
        if (type == Integer.class) {
            return (T) Integer.valueOf(0);
        }
        if (type == Boolean.class) {
            return (T) Boolean.TRUE;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return b.a;
    }

    public Bridge getCallback() {
        return callback;
    }

    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }
}
