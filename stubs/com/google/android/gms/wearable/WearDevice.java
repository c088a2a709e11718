package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Stand-in for the Wear data layer of Google Play services (play-services-wearable can't be had here): this phone
 * (node "phone") paired with one watch (node "watch-1", "Watch 4A2F"), connected and with no capabilities at first.
 * Both API styles end here: the older Wearable.MessageApi/NodeApi over a GoogleApiClient and the client API
 * (Wearable.getMessageClient, getDataClient, getCapabilityClient, getNodeClient).
 *
 * What reaches the watch is kept here: watchMessages() lists the messages sent to the watch, dataItem(path) reads
 * what the phone put, watchActivities() lists the intents that RemoteIntent started on the watch. A run or test
 * plays the watch with setConnected, setCapabilities, messageFromWatch and putFromWatch, and idle() waits until the
 * listener services have had their events.
 *
 * Routing to this app's WearableListenerServices, looked up through the PackageManager, each created and destroyed on
 * the main thread as Android does (at once when the event starts there) and handed its event on one thread of their
 * own, as the data layer binds them:
 * - what the watch sends (messages, data items, capability changes) goes to the services whose intent filter takes
 *   the action MESSAGE_RECEIVED, DATA_CHANGED or CAPABILITY_CHANGED with the data wear://watch-1/path (for a
 *   capability: /name): this phone app's listeners;
 * - what the phone sends to the watch (messages, data items) goes to the services declared with the older action
 *   BIND_LISTENER: the older watch face's listener (ColorService), which runs on the watch.
 */
public final class WearDevice {
    public static final String PHONE_ID = "phone";
    public static final String WATCH_ID = "watch-1";
    static final String BIND_LISTENER = "com.google.android.gms.wearable.BIND_LISTENER";
    static final String MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";
    static final String DATA_CHANGED = "com.google.android.gms.wearable.DATA_CHANGED";
    static final String CAPABILITY_CHANGED = "com.google.android.gms.wearable.CAPABILITY_CHANGED";
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;

    private static WearDevice device = new WearDevice();

    private final Node watch = new Node(WATCH_ID, "Watch 4A2F");
    private final ExecutorService listenerThread = Executors.newSingleThreadExecutor();
    private final List<MessageEvent> watchMessages = Collections.synchronizedList(new ArrayList<>());
    private final List<Intent> watchActivities = new ArrayList<>();
    private final Map<Uri, DataItem> dataItems = new LinkedHashMap<>();
    private final Set<String> capabilities = new HashSet<>();
    private boolean connected = true;
    private int requestId;
    private Throwable failure;

    public static synchronized WearDevice get() {
        return device;
    }

    /** A new device: the watch connected, no capabilities, nothing sent. */
    public static synchronized void reset() {
        device.listenerThread.shutdownNow();
        device = new WearDevice();
    }

    // The phone's side, through the two APIs

    synchronized List<Node> connectedNodes() {
        return connected ? Collections.singletonList(watch) : Collections.emptyList();
    }

    NodeApi.GetConnectedNodesResult connectedNodesResult() {
        List<Node> nodes = connectedNodes();
        return new NodeApi.GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return nodes;
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        };
    }

    static Status status(boolean success) {
        return success ? Status.RESULT_SUCCESS : new Status(TARGET_NODE_NOT_CONNECTED);
    }

    Task<Integer> sendMessage(Context context, String nodeId, String path, byte[] data) {
        int id;
        synchronized (this) {
            if (!connected || !WATCH_ID.equals(nodeId)) {
                return Tasks.forException(new ApiException(status(false)));
            }
            id = ++requestId;
        }
        MessageEvent message = new MessageEvent(PHONE_ID, path, data);
        watchMessages.add(message);
        deliver(context, new Intent(BIND_LISTENER), service -> service.onMessageReceived(message));
        return Tasks.forResult(id);
    }

    DataItem putDataItem(Context context, String path, DataMap dataMap) {
        DataItem item = store(PHONE_ID, path, dataMap);
        if (connectedNodes().contains(watch)) {
            deliver(context, new Intent(BIND_LISTENER), service -> service.onDataChanged(changed(item)));
        }
        return item;
    }

    synchronized DataItemBuffer dataItems() {
        return new DataItemBuffer(new ArrayList<>(dataItems.values()));
    }

    /** RemoteIntent's start of an activity on the watch: kept, or false with no watch connected. */
    public synchronized boolean startActivityOnWatch(Intent intent) {
        return connected && watchActivities.add(intent);
    }

    synchronized CapabilityInfo capability(String name) {
        boolean present = connected && capabilities.contains(name);
        return new CapabilityInfo(name, present ? Collections.singleton(watch) : Collections.emptySet());
    }

    // The watch's side, for a run or test

    /** The messages sent to the watch, oldest first. */
    public List<MessageEvent> watchMessages() {
        return new ArrayList<>(watchMessages);
    }

    /** The activity intents started on the watch, oldest first. */
    public synchronized List<Intent> watchActivities() {
        return new ArrayList<>(watchActivities);
    }

    /** What the phone put under path, or null. */
    public synchronized DataMap dataItem(String path) {
        DataItem item = dataItems.get(uri(PHONE_ID, path));
        return item == null ? null : item.dataMap;
    }

    /** Connects or disconnects the watch; the phone's listeners hear of each of its capabilities. */
    public void setConnected(Context context, boolean connected) {
        List<String> names;
        synchronized (this) {
            this.connected = connected;
            names = new ArrayList<>(capabilities);
        }
        for (String name : names) capabilityChanged(context, name);
    }

    /** The capabilities the watch's apps now advertise; the phone's listeners hear of each one that changed. */
    public void setCapabilities(Context context, String... names) {
        Set<String> changed;
        synchronized (this) {
            Set<String> next = new HashSet<>(Arrays.asList(names));
            changed = new HashSet<>(capabilities);
            changed.addAll(next);
            for (String name : names) if (capabilities.contains(name)) changed.remove(name);
            capabilities.clear();
            capabilities.addAll(next);
        }
        for (String name : changed) capabilityChanged(context, name);
    }

    public void messageFromWatch(Context context, String path, byte[] data) {
        MessageEvent message = new MessageEvent(WATCH_ID, path, data);
        deliver(context, new Intent(MESSAGE_RECEIVED, uri(WATCH_ID, path)), service -> service.onMessageReceived(message));
    }

    public void putFromWatch(Context context, String path, DataMap dataMap) {
        DataItem item = store(WATCH_ID, path, dataMap);
        deliver(context, new Intent(DATA_CHANGED, item.getUri()), service -> service.onDataChanged(changed(item)));
    }

    /** Waits until the listener services have had every event so far; rethrows what one of them threw. */
    public void idle() throws Exception {
        listenerThread.submit(() -> { }).get();
        synchronized (this) {
            if (failure != null) throw new IllegalStateException("a listener service failed", failure);
        }
    }

    private void capabilityChanged(Context context, String name) {
        CapabilityInfo info = capability(name);
        deliver(context, new Intent(CAPABILITY_CHANGED, uri(WATCH_ID, name)), service -> service.onCapabilityChanged(info));
    }

    private synchronized DataItem store(String nodeId, String path, DataMap dataMap) {
        DataItem item = new DataItem(uri(nodeId, path), dataMap);
        dataItems.put(item.getUri(), item);
        return item;
    }

    private static DataEventBuffer changed(DataItem item) {
        return new DataEventBuffer(Collections.singletonList(new DataEvent(item)));
    }

    private static Uri uri(String nodeId, String path) {
        return new Uri.Builder().scheme("wear").authority(nodeId).path(path).build();
    }

    private void deliver(Context context, Intent intent, Consumer<WearableListenerService> event) {
        Context app = context.getApplicationContext();
        intent.setPackage(app.getPackageName());
        Handler main = new Handler(Looper.getMainLooper());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(intent, 0)) {
            Runnable create = () -> recording(() -> {
                WearableListenerService service = (WearableListenerService)
                        Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance();
                service.create(app);
                listenerThread.execute(() -> recording(() -> {
                    try {
                        event.accept(service);
                    } finally {
                        main.post(() -> recording(service::onDestroy));
                    }
                }));
            });
            if (Looper.myLooper() == Looper.getMainLooper()) create.run(); else main.post(create);
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    private void recording(Step step) {
        try {
            step.run();
        } catch (Throwable e) {
            synchronized (this) {
                if (failure == null) failure = e;
            }
        }
    }
}
