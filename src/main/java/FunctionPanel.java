/*
 * Plots the selected activation function as single blue pixels in a 300 by 300 pixel box covering
 * x from -5 to 5 and y from -2 to 2, with red axes through the centre. FrameFonction sets the
 * public flags Sig, Lin and Seu and k, then repaints, and each flag that is true draws its curve.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Cette classe permet de dessiner les differentes fonctions d'activations
 */

public class FunctionPanel extends JPanel {

    // scale de la fonction
	int xMin = -5;				
	int xMax = 5;
	int yMin = -2;
	int yMax = 2;
	int largeur = 300;
	int hauteur = 300;

	float FacteurX;
	float FacteurY;
    /* facteur k de sigmoide */
    public int k = 1;

    /* boolean des fonction d'activation */
    public boolean Sig = true;
    public boolean Lin = false;
    public boolean Seu = false;

    public FunctionPanel() {
        repaint();
    }

    /**
     * Methode appelee a chaque changement du paneau
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        setBackground(Color.white);
        // With the default ranges, FacteurX = 300 / 10 = 30 and FacteurY = 300 / 4 = 75 pixels per
        // unit.
        FacteurX = largeur / ((float) xMax - xMin);
        FacteurY = hauteur / ((float) yMax - yMin);

        g.setColor(Color.black);
        g.drawRect(0, 0, largeur - 1, hauteur - 1);

        g.setColor(Color.red);
        g.drawLine(0, hauteur / 2, largeur - 1, hauteur / 2);
        g.drawLine(largeur / 2, 0, largeur / 2, hauteur - 1);

        g.drawString(" " + xMin, 5, hauteur / 2 - 5);
        g.drawString(" " + xMax, largeur - 10, hauteur / 2 - 5);
        g.drawString(" " + yMax, largeur / 2 - 5, 15);
        g.drawString(" " + yMin, largeur / 2 - 5, hauteur - 5);

        g.setColor(Color.blue);
        if (Sig == true) {
            setPixel(g, xMin, sigmoid(xMin));
        }

        // Pixel column lx maps back to xx = -5 + lx / 30, so lx = 150 gives xx = 0; the sigmoid's
        // point at xMin is drawn before the loop.
        for (int lx = 1; lx < largeur; lx++) {
            float xx = xMin + (float) lx / FacteurX;
            if (Sig == true) {
                setPixel(g, xx, sigmoid(xx));
            }
            if (Lin == true) {
                setPixel(g, xx, linear(xx));
            }
            if (Seu == true) {
                setPixel(g, xx, threshold(xx));
            }
        }
    }

    /**
     * Methode fonction sigmoide
     */
    float sigmoid(float x) {
        // With k = -50 and x = 5, exp(250) is beyond float range, so the cast yields Infinity and
        // the result is 0 rather than an error.
        return 1 / (1 + (float) Math.exp(-k * x));
    }

     /**
     * Methode fonction lineaire
     */
    float linear(float x) {
        return x;
    }

    /**
     * Methode fonction seuil
     */
    float threshold(float x) {
        float seu = 0;
        float y = 0;
        // x = 0 is not above the threshold, so it yields -1.
        if (x > seu) {
            y = 1;
        } else {
            y = -1;
        }
        return y;
    }

    /**
     * Trace les points graphiquement
     * 
     */
    void setPixel(Graphics g, float x, float y) {
        // Points outside the visible ranges are dropped, so the linear curve shows only for x
        // between -2 and 2.
        if ((x < xMin) || (x > xMax)) {
            return;
        }
        if ((y < yMin) || (y > yMax)) {
            return;
        }
        int sx = Math.round((x - xMin) * FacteurX);
        // Screen y grows downward, hence the subtraction: y = 0.5 gives 300 - round(2.5 * 75) =
        // 300 - 188 = 112.
        int sy = hauteur - Math.round((y - yMin) * FacteurY);
        g.drawLine(sx, sy, sx, sy);
    }

    /* getters et setter */

    public int getK() {
        return k;
    }

    public void setK(int k) {
        this.k = k;
    }

}
