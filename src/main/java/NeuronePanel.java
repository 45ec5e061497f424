/*
 * Draws a layered neural network as discs joined by lines and edits it through left-button mouse
 * releases. The current mode flags pick what a release does: add or remove a neuron, add or remove
 * a link, or open a neuron's properties dialog. Link operations take two releases: the first
 * stores a neuron in firstNeurone and sets recordFirst or deleteFirst, and the second completes
 * the operation and clears the flag. Before each paint and after each handled release, updateY and
 * updateX recompute every neuron's x and y from the panel size, so stored coordinates always
 * follow the current layout. Hit testing, drawing and the layer chosen for a new neuron all depend
 * on those computed positions and on the shared disc diameter.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import neuralnet.Link;
import neuralnet.NeuralNetwork;
import neuralnet.NeuronGraphic;

class NeuronePanel extends JPanel {

    /**
     * The mode flags are public and each is tested by its own if in EventMouseReleased (neuron
     * create, neuron delete, link create, link delete, properties), so if several are set
     * directly, several actions run on the same click.
     */
    public boolean C_BooNeu = false;
    public boolean D_BooNeu = false;
    public boolean C_BooLink = false;
    public boolean D_BooLink = false;
    public boolean propriete = false;
    /**
     * True between the first and second release in link-creation mode, while firstNeurone holds
     * the first neuron.
     */
    public boolean recordFirst = false;
    /**
     * Same role as recordFirst, for link deletion; both link modes share firstNeurone.
     */
    public boolean deleteFirst = false;
    /**
     * Static, so shared by every panel; it is read only as the starting x of a new layer's first
     * neuron, which updateX then overwrites.
     */
    private static int x = 0;
    private static int y = 0;
    /**
     * First endpoint of a two-click link operation, chosen in whichever link mode is active.
     */
    private NeuronGraphic firstNeurone = null;
    /**
     * Disc size in pixels, starting at 40. It shrinks by 5 while above 15 when a row or the column
     * of layers gets crowded, and it grows back after deletions. Isinto uses it too, so changing
     * it also changes the clickable area.
     */
    private int diametre = 40;
    /**
     * Position of the last left-button release, written before any mode branch runs; quelNeurone
     * reads these fields rather than its own parameters.
     */
    private int mouseX;
    private int mouseY;
    public Vector layout = new Vector();
    private NeuralNetwork resNeur;

    public NeuronePanel(NeuralNetwork resNeur) {
        this.resNeur = resNeur;
        this.repaint();
        initLayout();
        // Only releases are handled; presses and clicks do nothing.
        addMouseListener(
                new MouseAdapter() {

                    public void mouseReleased(MouseEvent evt) {
                        EventMouseReleased(evt);
                    }
                });
    }

    /**
     * Each mode setter turns on exactly one of the five flags, so only one branch of
     * EventMouseReleased acts per click. Choosing a link mode drops a first neuron clicked before.
     */
    public void createNeur() {
        this.C_BooNeu = true;
        this.D_BooNeu = false;
        this.C_BooLink = false;
        this.D_BooLink = false;
        this.propriete = false;
    }

    public void deleteNeur() {
        this.C_BooNeu = false;
        this.D_BooNeu = true;
        this.C_BooLink = false;
        this.D_BooLink = false;
        this.propriete = false;
    }

    public void createLink() {
        this.C_BooNeu = false;
        this.D_BooNeu = false;
        this.C_BooLink = true;
        this.D_BooLink = false;
        this.propriete = false;
        this.recordFirst = false;
    }

    public void deleteLink() {
        this.C_BooNeu = false;
        this.D_BooNeu = false;
        this.C_BooLink = false;
        this.D_BooLink = true;
        this.propriete = false;
        this.deleteFirst = false;
    }

    public void properties() {
        this.C_BooNeu = false;
        this.D_BooNeu = false;
        this.C_BooLink = false;
        this.D_BooLink = false;
        this.propriete = true;
    }

    /**
     * Which pairs get linked is decided by the network; the panel only redraws afterward.
     */
    public void createLinks() {
        this.resNeur.connectAll();
        this.repaint();
    }

    public void deleteLinks() {
        this.resNeur.delLinks();
        this.repaint();
    }

    /**
     * Positions are recomputed on every paint, so resizing the panel moves the neurons. Each
     * neuron is drawn as a black disc, then its forward links as black lines, then a white disc 4
     * pixels narrower. This leaves a 2-pixel ring and hides the part of each line that lies inside
     * the disc. For example, with diametre 40 and a neuron at (200,300), the black disc sits at
     * (180,280) and measures 40x40, and the white disc sits at (182,282) and measures 36x36. Links
     * made by this panel run from a lower layer index to a higher one, and layers are drawn in
     * index order, so the child's white fill, drawn later, also covers the line's far end.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.white);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        updateY();
        for (int i = 0; i < resNeur.getLayers().size(); i++) {
            updateX(i);
        }
        for (int i = 0; i < resNeur.getLayers().size(); i++) {
            Vector neurones = resNeur.getLayer(i);
            for (int j = 0; j < neurones.size(); j++) {
                NeuronGraphic n = (NeuronGraphic) neurones.elementAt(j);
                g.setColor(Color.black);
                g.fillOval(n.x - diametre / 2, n.y - diametre / 2, diametre, diametre);
                Vector enfants = n.getForwardLinks();
                for (int k = 0; k < enfants.size(); k++) {
                    Link l = (Link) enfants.get(k);
                    NeuronGraphic pere = (NeuronGraphic) l.getParent();
                    NeuronGraphic fils = (NeuronGraphic) l.getChild();
                    g.drawLine(pere.x, pere.y, fils.x, fils.y);
                }
                g.setColor(Color.white);
                g.fillOval(n.x - diametre / 2 + 2, n.y - diametre / 2 + 2, diametre - 4, diametre - 4);
            }
        }
    }

    /**
     * Appends two layers to whatever the network already holds, with one neuron in each and a link
     * from the layer-0 neuron to the layer-1 neuron. Their given coordinates are replaced by
     * updateX and updateY at the first paint.
     */
    public void initLayout() {
        this.resNeur.addLayer();
        this.resNeur.addLayer();
        NeuronGraphic n2 = new NeuronGraphic(400, 440);
        NeuronGraphic n3 = new NeuronGraphic(400, 264);
        this.resNeur.addNeuron(n2, 0);
        this.resNeur.addNeuron(n3, 1);
        this.resNeur.addLink(n2, n3);
    }

    public int getResSize() {
        return resNeur.getLayers().size();
    }

    /**
     * Finds the neuron by identity and returns {layer index, index within the layer}, e.g. {1, 0}
     * for the first neuron of layer 1. It returns null if no layer holds it.
     */
    public int[] getPosition(NeuronGraphic n) {
        for (int i = 0; i < resNeur.getLayers().size(); i++) {
            Vector neurones = resNeur.getLayer(i);
            for (int j = 0; j < neurones.size(); j++) {
                NeuronGraphic n1 = (NeuronGraphic) neurones.elementAt(j);
                if (n1 == n) {
                    int[] pos = new int[2];
                    pos[0] = i;
                    pos[1] = j;
                    return pos;
                }
            }
        }
        return null;
    }

    /**
     * Splits the width into equal slots, one per neuron, and centers each neuron in its slot. For
     * example, width 800 and 3 neurons give a slot of 266 and x values 133, 399 and 665. The layer
     * must not be empty, since the width is divided by its size.
     */
    private void updateX(int nLayer) {
            Vector layer = resNeur.getLayer(nLayer);
            int nbrNeur = layer.size();
            int fact = this.getWidth()/nbrNeur;
            for (int i = 0; i < nbrNeur; i++) {
                int x1 = (i * fact) + fact/2;
                ((NeuronGraphic)layer.get(i)).x=x1;
            }
    }
    
    /**
     * Splits the height into (layers + 1) bands and puts layer k in band (layers - k), so layer 0
     * sits in the bottom band and the top band stays empty. A click in that empty band creates a
     * new layer. For example, height 600 with 2 layers gives bands of 200, layer 0 at y=500 and
     * layer 1 at y=300.
     */
    private void updateY() {
        int l = resNeur.getLayers().size();
        int fact = this.getHeight()/(l+1);
        for(int i=l;i>=1;i--){
            int y1 = i*fact+fact/2;
            Vector l0 = resNeur.getLayer(l-i);
            for (int j = 0; j < l0.size(); j++) {
                    NeuronGraphic n1 = (NeuronGraphic) l0.get(j);
                    n1.y=y1;
            }
        }
    }

    /**
     * Removes every link into and out of the neuron by finding each link in the other endpoint's
     * list. The count is read once and element 0 is read on each pass, so each delLink must also
     * remove that link from this neuron's own list for the loop to advance.
     */
    private void delAllLinks(NeuronGraphic neurone) {
        int nbEntrees = neurone.getBackwardLinks().size();
        for (int i = 0; i < nbEntrees; i++) {
            Link l = (Link) neurone.getBackwardLinks().get(0);
            NeuronGraphic pere = (NeuronGraphic) l.getParent();
            int s = pere.getForwardLinks().size();
            for (int j = 0; j < s; j++) {
                Link l1 = (Link) pere.getForwardLinks().get(j);
                if (l1.getChild() == neurone) {
                    this.resNeur.delLink(l1);
                    // Deleting shifts the later links down one slot, so the index and the bound
                    // both step back to avoid skipping the next link.
                    j--;
                    s--;
                }
            }
        }
        int nbSorties = neurone.getForwardLinks().size();
        for (int i = 0; i < nbSorties; i++) {
            Link l = (Link) neurone.getForwardLinks().get(0);
            NeuronGraphic fils1 = (NeuronGraphic) l.getChild();
            int p = fils1.getBackwardLinks().size();
            for (int j = 0; j < p; j++) {
                Link l1 = (Link) fils1.getBackwardLinks().get(j);
                if (l1.getParent() == neurone) {
                    this.resNeur.delLink(l1);
                    j--;
                    p--;
                }
            }
        }
    }

    /**
     * Tests the disc's square bounding box, not the circle, so a corner just outside the disc
     * still counts. With diametre 40 at (200,300), the point (181,281) is a hit.
     */
    private boolean Isinto(NeuronGraphic n, int x, int y) {
        Rectangle r = new Rectangle(n.x - (diametre / 2), n.y - (diametre / 2), diametre, diametre);
        return r.contains(x, y);
    }

    /**
     * The x and y parameters are ignored; the position comes from mouseX and mouseY, so the result
     * is only meaningful after a release has set them. When discs overlap, the first match in
     * layer order wins.
     */
    public NeuronGraphic quelNeurone(int x, int y) {//Calcul du Neurone actuellement sous le curseur:

        for (int i = 0; i < resNeur.getLayers().size(); i++) {
            Vector neurones = resNeur.getLayer(i);
            for (int j = 0; j < neurones.size(); j++) {
                NeuronGraphic n = (NeuronGraphic) neurones.elementAt(j);
                if (Isinto(n, mouseX, mouseY)) {
                    return n;
                }
            }
        }
        return null;
    }

    /**
     * Only BUTTON1 releases are handled; other buttons leave the model and the display unchanged.
     */
    final void EventMouseReleased(MouseEvent evt) {//EVENEMENT RELACHEMENT DE LA SOURIE
        if ((evt.getButton() == MouseEvent.BUTTON1)) {
            mouseX = evt.getX();//Calcul des coordonnées de la sourie
            mouseY = evt.getY();
            if (this.C_BooNeu) {//CREATION DE NEURONE
                int m = resNeur.getLayers().size();
                // The integer division runs before the float conversion, so n is a whole band
                // index counted from the top, and band 0 is the empty top band.
                float n = (mouseY / (this.getHeight() / (m + 1)));
                if (!(n < 1)) {
                    int l = 0;
                    // Maps band n to layer (m + 1 - i) for the i with i-1 <= n < i. For example,
                    // with height 600 and m=2 the bands are 200 tall: mouseY 450 gives n=2 and
                    // layer 0, and mouseY 250 gives n=1 and layer 1. If the height leaves a
                    // remainder, a release below the last full band matches no i and l stays at
                    // layer 0.
                    for (int i = m + 1; i > 1; i--) {
                        if ((i > n) && (n >= (i - 1))) {
                            l = m + 1 - i;
                        }
                    }
                    Vector layer = resNeur.getLayer(l);
                    // The new neuron copies the y of the layer's first neuron and starts at x=0
                    // until updateX spreads the row. This relies on the layer being non-empty,
                    // which the deletion branch keeps by dropping emptied layers.
                    int Y=((NeuronGraphic)layer.get(0)).y;
                    layer.add(new NeuronGraphic(0,Y));
                    // Shrinks the discs once the row plus 6 spare slots no longer fits the width.
                    // For example, at width 400 and diametre 40, a fifth neuron gives 40*11=440 >
                    // 400, so diametre becomes 35.
                    if ((diametre * (layer.size() + 6)) > this.getWidth() && diametre > 15) {
                        diametre -= 5;
                    }
                } else {
                    // The new-layer branch tests the layer count before adding against the height.
                    // The new layer gets index m, the top band, and its first neuron starts at
                    // mid-width.
                    if ((diametre * (m + 6)) > this.getHeight() && diametre > 15) {
                        diametre -= 5;
                    }
                    resNeur.addLayer();
                    resNeur.addNeuron(new NeuronGraphic((this.x + this.getWidth()) / 2, 0), m);
                }
            }

            if (this.D_BooNeu) {//SUPPRESSION DE NEURONE
                // With two layers or fewer, removing a layer's last neuron is refused, so both the
                // input side and the output side keep a neuron.
                if (resNeur.getLayers().size() <= 2) {
                    for (int i = 0; i < resNeur.getLayers().size(); i++) {
                        Vector neurones = resNeur.getLayer(i);
                        for (int j = 0; j < neurones.size(); j++) {
                            NeuronGraphic n = (NeuronGraphic) neurones.elementAt(j);
                            if (Isinto(n, mouseX, mouseY)) {
                                if (neurones.size() <= 1) {
                                    JOptionPane.showMessageDialog(this,
                                            "Il est obligatoire d'avoir au \n moins un neurone d'entrée \n et un neurone de sortie.",
                                            "Erreur de suppression",
                                            JOptionPane.ERROR_MESSAGE);
                                } else {
                                    delAllLinks(n);
                                    neurones.remove(j);
                                }
                            }
                        }
                    }
                } else {
                    // Remembers the layer a neuron was taken from, so the grow check below can
                    // measure that row.
                    Vector layer = null;
                    for (int i = 0; i < resNeur.getLayers().size(); i++) {
                        Vector neurones = resNeur.getLayer(i);
                        for (int j = 0; j < neurones.size(); j++) {
                            NeuronGraphic n = (NeuronGraphic) neurones.elementAt(j);
                            if (Isinto(n, mouseX, mouseY)) {
                                delAllLinks(n);
                                neurones.remove(j);
                                layer = neurones;
                                if (neurones.size() == 0) {
                                    // Removing the emptied layer shifts every higher layer down
                                    // one index, and updateY then gives them new bands.
                                    resNeur.delLayer(i);
                                }
                            }
                        }
                    }
                    // Counted after any layer removal, so the height test uses the new number of
                    // layers.
                    int m = resNeur.getLayers().size();
                    // Discs grow back by 5 only after a deletion, while both the width and the
                    // height still have room and the diameter is below 41.
                    if (layer != null && ((diametre * (layer.size() + 6)) < this.getWidth())
                            && ((diametre * (m + 6)) < this.getHeight())
                            && diametre < 41) {
                        diametre += 5;
                    }
                }
            }
            if (this.C_BooLink) {//CREATION DE LIEN ENTRE NEURONES
                // A first release that misses every disc leaves recordFirst false, so the next
                // release is treated as the first again.
                if (recordFirst == false) {
                    for (int i = 0; i < resNeur.getLayers().size(); i++) {
                        Vector neurones = resNeur.getLayer(i);
                        for (int j = 0; j < neurones.size(); j++) {
                            NeuronGraphic n = (NeuronGraphic) neurones.elementAt(j);
                            if (Isinto(n, mouseX, mouseY)) {
                                this.firstNeurone = n;
                                recordFirst = true;
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < resNeur.getLayers().size(); i++) {
                        Vector neurones = resNeur.getLayer(i);
                        for (int j = 0; j < neurones.size(); j++) {
                            NeuronGraphic n = (NeuronGraphic) neurones.elementAt(j);
                            if (Isinto(n, mouseX, mouseY)) {
                                // Each layer gets its own y from updateY, so equal y means both
                                // neurons are in the same layer, and that pair is refused.
                                if (firstNeurone.y != n.y) {
                                    // The neuron lower on screen, with the larger y and lower
                                    // layer index, always becomes the parent, whichever of the two
                                    // was clicked first. The parent's forward links are scanned
                                    // first to avoid a duplicate.
                                    if (firstNeurone.y > n.y) {
                                        boolean lienInexistant = true;
                                        Vector fils = firstNeurone.getForwardLinks();
                                        for (int k = 0; k < fils.size(); k++) {
                                            Link l = (Link) fils.get(k);
                                            NeuronGraphic fils1 = (NeuronGraphic) l.getChild();
                                            if (n == fils1) {
                                                lienInexistant = false;
                                            }
                                        }
                                        if (lienInexistant) {
                                            resNeur.addLink(firstNeurone, n);
                                        } else {
                                            JOptionPane.showMessageDialog(this,
                                                    "Le lien entre ces deux neurones existe déjà.",
                                                    "Erreur de lien",
                                                    JOptionPane.ERROR_MESSAGE);
                                        }
                                    } else {
                                        boolean lienInexistant = true;
                                        Vector fils = n.getForwardLinks();
                                        for (int k = 0; k < n.getForwardLinks().size(); k++) {
                                            Link l = (Link) fils.get(k);
                                            NeuronGraphic fils1 = (NeuronGraphic) l.getChild();
                                            if (firstNeurone == fils1) {
                                                lienInexistant = false;
                                            }
                                        }
                                        if (lienInexistant) {
                                            resNeur.addLink(n, firstNeurone);
                                        } else {
                                            JOptionPane.showMessageDialog(this,
                                                    "Le lien entre ces deux neurones existe déjà.",
                                                    "Erreur de lien",
                                                    JOptionPane.ERROR_MESSAGE);
                                        }
                                    }
                                } else {
                                    JOptionPane.showMessageDialog(this,
                                            "Vous ne pouvez pas relier deux neurones se trouvant sur la même couche.",
                                            "Erreur de lien",
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        }
                    }
                    // Cleared after every second release, whatever the outcome, so a second
                    // release on empty space silently cancels the pending link.
                    recordFirst = false;
                }
            }
            if (this.D_BooLink) {//SUPPRESSION DE LIEN ENTRE NEURONES
                // The same two-click pattern as link creation, but it removes the link whose
                // parent is the lower neuron.
                if (deleteFirst == false) {
                    for (int i = 0; i < resNeur.getLayers().size(); i++) {
                        Vector neurones = resNeur.getLayer(i);
                        for (int j = 0; j < neurones.size(); j++) {
                            NeuronGraphic n = (NeuronGraphic) neurones.elementAt(j);
                            if (Isinto(n, mouseX, mouseY)) {
                                this.firstNeurone = n;
                                deleteFirst = true;
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < resNeur.getLayers().size(); i++) {
                        Vector neurones = resNeur.getLayer(i);
                        for (int j = 0; j < neurones.size(); j++) {
                            NeuronGraphic n = (NeuronGraphic) neurones.elementAt(j);
                            if (Isinto(n, mouseX, mouseY)) {
                                if (firstNeurone.y != n.y) {
                                    if (firstNeurone.y > n.y) {
                                        boolean lienInexistant = true;
                                        Vector fils = firstNeurone.getForwardLinks();
                                        // The loop breaks on a match, so l is the matching link.
                                        // Without a match l holds the last link examined, but
                                        // lienInexistant stays true and nothing is deleted.
                                        Link l = null;
                                        for (int k = 0; k < fils.size(); k++) {
                                            l = (Link) fils.get(k);
                                            NeuronGraphic fils1 = (NeuronGraphic) l.getChild();
                                            if (n == fils1) {
                                                lienInexistant = false;
                                                break;
                                            }
                                        }
                                        if (lienInexistant) {
                                            JOptionPane.showMessageDialog(this,
                                                    "Ce lien n'existe pas.",
                                                    "Erreur de lien",
                                                    JOptionPane.ERROR_MESSAGE);
                                        } else {
                                            resNeur.delLink(l);
                                        }
                                    } else {
                                        boolean lienInexistant = true;
                                        Vector fils = n.getForwardLinks();
                                        Link l = null;
                                        for (int k = 0; k < fils.size(); k++) {
                                            l = (Link) fils.get(k);
                                            NeuronGraphic fils1 = (NeuronGraphic) l.getChild();
                                            if (firstNeurone == fils1) {
                                                lienInexistant = false;
                                                break;
                                            }
                                        }
                                        if (lienInexistant) {
                                            JOptionPane.showMessageDialog(this,
                                                    "Ce lien n'existe pas.",
                                                    "Erreur de lien",
                                                    JOptionPane.ERROR_MESSAGE);
                                        } else {
                                            resNeur.delLink(l);
                                        }
                                    }
                                } else {
                                    // Two neurons in the same layer can never be linked by this
                                    // panel, so there is nothing to delete.
                                    JOptionPane.showMessageDialog(this,
                                            "Ce lien n'existe pas.",
                                            "Erreur de lien",
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        }
                    }
                    deleteFirst = false;
                }
            }
            if (this.propriete) {
                // Nothing opens when the release misses every disc.
                NeuronGraphic n = quelNeurone(mouseX, mouseY);
                if (n != null) {
                    Proprietes p = new Proprietes(n, this);
                    p.setSize(400, 400);
                    p.setTitle("Propriétés du Neurone");
                    p.show();
                }
            }
            // Positions are recomputed here, not just at paint time, so a new neuron leaves x=0
            // right away and the next release's hit test matches what will be drawn.
            updateY();
            for (int i = 0; i < resNeur.getLayers().size(); i++) {
                updateX(i);
            }
            repaint();
        }
    }

    public NeuralNetwork getResNeur() {
        return resNeur;
    }

    /**
     * Swapping the network clears both pending-click flags, so a firstNeurone from the old network
     * is never used as an endpoint. No repaint is requested here.
     */
    public void setResNeur(NeuralNetwork resNeur) {
        this.resNeur = resNeur;
        recordFirst = false;
        deleteFirst = false;
    }  
}
