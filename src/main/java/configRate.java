/*
 * Frame that sets the learning rate of every link of the network passed in. OK parses the text
 * field, applies the value through NeuralNetwork.setLearningRates and then disposes the frame.
 * Cancel and the title-bar close button dispose it without any change.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import neuralnet.Link;
import neuralnet.NeuralNetwork;

public class configRate extends JFrame {
    NeuralNetwork nn;

    public configRate(NeuralNetwork nn) {
        this.nn = nn;
        initComponents();
    }

    private void initComponents() {
        jButton1 = new JButton();
        jButton2 = new JButton();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        getContentPane().setLayout(new GridBagLayout());
        setTitle("Configuration Taux Apprentissage");
        addWindowListener(new ConfigRateWindowAdapter(this));
        jButton1.setText("OK");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        getContentPane().add(jButton1, gbc);
        jButton2.setText("Cancel");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        getContentPane().add(jButton2, gbc);
        jLabel1.setText("Taux Apprentissage =");
        gbc = new GridBagConstraints();
        getContentPane().add(jLabel1, gbc);
        // The field is prefilled with the class default, not with the rate the links currently
        // hold.
        jTextField1.setText("" + Link.DEFAULT_LEARNING_RATE);
        gbc = new GridBagConstraints();
        // Adds 70 pixels of internal width padding so the field is wide enough to type in.
        gbc.ipadx = 70;
        getContentPane().add(jTextField1, gbc);

        // The frame is sized here but not shown; making it visible is left to the caller.
        pack();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // Text that is not a number makes the Double constructor throw NumberFormatException, so
        // dispose is skipped and the frame stays open. For example, "0.3" sets every link's rate
        // to 0.3.
        nn.setLearningRates(new Double(jTextField1.getText()).doubleValue());
        dispose();
    }

    /**
     * Closes the window
     */
    final void exitForm(WindowEvent evt) {
        dispose();
    }


    private JButton jButton2;
    private JLabel jLabel1;
    private JButton jButton1;
    private JTextField jTextField1;

}
