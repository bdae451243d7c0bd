package quran.urdu.hindi.com;

/**
 * Notified when the UI has to be refreshed.
 */
public interface Listener {
    /**
     * Takes no arguments, so implementers must re-read whatever state they display.
     */
    void onUIChanges();
}
