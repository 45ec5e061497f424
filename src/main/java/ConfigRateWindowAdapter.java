/*
 * Passes the window-closing event of a configRate frame to its exitForm method, which disposes the
 * frame.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfigRateWindowAdapter extends WindowAdapter {
    private final configRate adaptee;
    ConfigRateWindowAdapter(configRate adaptee) {
        this.adaptee = adaptee;
    }
    public void windowClosing(WindowEvent evt) {
        adaptee.exitForm(evt);
    }
}
