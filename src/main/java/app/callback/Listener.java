package app.callback;

public interface Listener {
    void notifyListener(Callback callback);
}
