/** Ceci représente la splashscreen de l'application
 *
 */
public class Splash extends javax.swing.JWindow {

    /**
     * Builds and centres the window but does not make it visible.
     */
    public Splash() {
        initComponents ();

    }


    private void initComponents()
    {
    jLabel1 = new javax.swing.JLabel();
    jProgressBar1 = new javax.swing.JProgressBar();
        
    // Null layout: the image label and the progress bar are placed only by their setBounds calls.
    getContentPane().setLayout(null);

    addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent evt) {
            exitForm(evt);
        }
        });

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/image/annsplash.png")));
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });

        getContentPane().add(jLabel1);
        jLabel1.setBounds(0, 0, 640, 480);
        
getContentPane().add(jProgressBar1);
// The 15-pixel bar sits right under the 640x480 image, which is why the window is 495 pixels high.
jProgressBar1.setBounds(0, 480, 640, 15);

        pack();
        java.awt.Dimension screenSize =
        java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(new java.awt.Dimension(640, 495));
        // Centres the window. On a 1920x1080 screen it is placed at (640, 292), since integer
        // division drops the half pixel.
        this.setLocation((screenSize.width - 640)/2, (screenSize.height - 495)/2);


    }

    /**
     * A click on the image closes the splash; exitForm ignores its argument, so passing null is
     * fine.
     */
    final void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {
                exitForm(null);
    }

    /** Ferme la fenetre */
    final void exitForm(java.awt.event.WindowEvent evt) {
        dispose();
    }


    /**
     * Public, so code outside the class can reach the image label and the progress bar.
     */
    public javax.swing.JLabel jLabel1;
    public javax.swing.JProgressBar jProgressBar1;
}
