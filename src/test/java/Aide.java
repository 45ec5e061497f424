import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import neuralnet.NeuronGraphic;

/**
 * Helpers for the Swing tests: the main window, clicks on its editor, menus, buttons and fields
 * of the other windows, and the modal dialogs they open. Everything runs on the event thread.
 */
class Aide {

    interface Action {
        void run() throws Exception;
    }

    static void edt(Action a) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                a.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The main window, shown, with its neurons laid out by a click that sets no mode. */
    static GUIWindows nouvelleFenetre() throws Exception {
        GUIWindows[] gw = new GUIWindows[1];
        edt(() -> {
            gw[0] = new GUIWindows();
            gw[0].setVisible(true);
        });
        clic(gw[0].neuronePanel, 0, 0);
        return gw[0];
    }

    static void fermerTout() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /** Releases the left button at x, y on the editor, as its mouse listener hears it. */
    static void relacher(NeuronePanel p, int x, int y) {
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false,
                MouseEvent.BUTTON1));
    }

    static void clic(NeuronePanel p, int x, int y) throws Exception {
        edt(() -> relacher(p, x, y));
    }

    static void clic(NeuronePanel p, NeuronGraphic n) throws Exception {
        clic(p, n.x, n.y);
    }

    /** The y of the centre of band b of the editor, band 0 being the free top band. */
    static int bande(NeuronePanel p, int b) {
        int fact = p.getHeight() / (p.getResSize() + 1);
        return b * fact + fact / 2;
    }

    /** Runs the action, which opens a modal dialog; closes that dialog and returns its message. */
    static String dialogue(Runnable action) throws Exception {
        AtomicBoolean fini = new AtomicBoolean();
        String message = null;
        SwingUtilities.invokeLater(() -> {
            action.run();
            fini.set(true);
        });
        for (int i = 0; i < 500 && !fini.get(); i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    message = "" + ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                    w.dispose();
                }
            Thread.sleep(20);
        }
        if (!fini.get())
            throw new AssertionError("the action did not end");
        return message;
    }

    static void menu(GUIWindows gw, String menu, String item) throws Exception {
        for (int i = 0; i < gw.getJMenuBar().getMenuCount(); i++) {
            JMenu m = gw.getJMenuBar().getMenu(i);
            for (int j = 0; menu.equals(m.getText()) && j < m.getItemCount(); j++) {
                JMenuItem it = m.getItem(j);
                if (it != null && item.equals(it.getText())) {
                    edt(() -> it.doClick(0));
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    /** The last window of that class that is showing. */
    static <T extends Window> T ouverte(Class<T> c) {
        T t = null;
        for (Window w : Window.getWindows())
            if (c.isInstance(w) && w.isShowing())
                t = c.cast(w);
        if (t == null)
            throw new AssertionError("no " + c.getName() + " is showing");
        return t;
    }

    static Object champ(Object o, String nom) throws Exception {
        Field f = o.getClass().getDeclaredField(nom);
        f.setAccessible(true);
        return f.get(o);
    }

    static void ecrire(Object champ, String texte) throws Exception {
        edt(() -> ((JTextComponent) champ).setText(texte));
    }

    static void cliquer(Object bouton) throws Exception {
        edt(() -> ((AbstractButton) bouton).doClick(0));
    }

    /** The first button in c that shows this text. */
    static AbstractButton bouton(Container c, String texte) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && texte.equals(((AbstractButton) k).getText()))
                return (AbstractButton) k;
            if (k instanceof Container && bouton((Container) k, texte) != null)
                return bouton((Container) k, texte);
        }
        return null;
    }
}
