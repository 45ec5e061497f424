/*
 * Builds a form for trying a neural network on hand-entered inputs. For each neuron of layer 0 it
 * adds a row with the neuron's name, a text field for its input, and buttons "0" and "1" that fill
 * that field. For each neuron of the last layer it adds a row with the name and the current
 * output. Lancer parses the fields in row order into an array, calls propagate, and rewrites the
 * output labels. The vect and vect2 lists hold these widgets in fixed groups of four and two, and
 * both the setup and the handlers find widgets by those offsets.
 */
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import neuralnet.NeuralNetwork;
import neuralnet.Neuron;

public class TestPanel extends JPanel{
	/**
	 * Network under test; its first and last layers define the rows, and it is the object
	 * propagate is called on.
	 */
	public NeuralNetwork resNeur;
	/**
	 * Four entries per input neuron, in order label, text field, "0" button, "1" button. Group g
	 * starts at index 4g and matches neuron g of layer 0.
	 */
	private Vector vect=new Vector();
	/**
	 * Two labels per output neuron, name then value. Group g starts at index 2g and matches neuron
	 * g of the last layer.
	 */
	private Vector vect2=new Vector();  

	/**
	 * Instance fields used as loop counters and as a neuron index while the form is built.
	 */
	int i;
	int k;
	int position=0;
	/** Creates new form TestPanel */
	
	public TestPanel(NeuralNetwork n){
		// Must be set before initComponents, which reads the network's layers to build the rows.
		resNeur=n;
		initComponents();
	}

    public void initComponents() {
        JLabel jLabel1, jLabel2;
        JButton jButton1;
        jButton1 = new JButton("Lancer");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                validActionPerformed(evt);
            }
        });
        // taille is the index of the last layer, so sortie holds the last layer and entree holds
        // layer 0.
        int taille=resNeur.getLayers().size()-1;
        Vector entree=resNeur.getLayer(0);
        Vector sortie=resNeur.getLayer(taille);
        // Number of input rows and number of output rows to create.
        int max=entree.size();
        int max2=sortie.size();
        
        setLayout(new java.awt.GridBagLayout());          
        java.awt.GridBagConstraints gridBagConstraints;
        
        
        jLabel2  = new JLabel();       
        jLabel2.setText("neurones de sortie");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 0;
        add(jLabel2, gridBagConstraints);
        
        
        jLabel1  = new JLabel();       
        jLabel1.setText("neurones d'entree");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth=4;
        add(jLabel1 ,gridBagConstraints);
       
        
        // Creates one group of four widgets per input neuron; the next loop sets them up and
        // places them.
        for ( i=0; i<max; i++) {
        	
        	 
        	 vect.add(new JLabel());
        	 vect.add(new JTextField());
        	 vect.add(new JButton());
        	 vect.add(new JButton());
        	 
        }
        
        position=0;
        int posy1=3;
        // i steps over whole groups while position counts neurons and posy1 counts grid rows from
        // row 3. After the loop posy1 is one past the last input row.
        for (i=0 ; i<vect.size(); i+=4,posy1++, position++){
        	((JLabel)vect.get(i)).setText(" nom : "+((Neuron)entree.get(position)).getName());
        	gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = posy1;
            gridBagConstraints.gridwidth = 4;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.anchor=java.awt.GridBagConstraints.WEST;
            add ((JLabel)vect.get(i),gridBagConstraints);
        	
        	((JTextField)vect.get(i+1)).setText("0          ");        	
        	gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 7;
            gridBagConstraints.gridy = posy1;
            gridBagConstraints.gridwidth = 5;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.fill=java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor=java.awt.GridBagConstraints.WEST;
            add ((JTextField)vect.get(i+1),gridBagConstraints);

        
        	((JButton)vect.get(i+2)).setText("0");
        	((JButton)vect.get(i+2)).addActionListener(new java.awt.event.ActionListener() {
                	// The loop counter i is a field that equals vect.size() once setup ends, so it
                	// cannot tell the listener its row. The listener instead finds the group whose
                	// "0" button is the event source and sets that group's field.
                	public void actionPerformed(java.awt.event.ActionEvent evt) {
                		for (int j=0; j<vect.size(); j+=4){
                			if( ((JButton)vect.get(j+2)) == evt.getSource()){             			
                        		((JTextField)vect.get(j+1)).setText("0");
                			}
                		}
                	}
            });
        	gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 12;
            gridBagConstraints.gridy = posy1;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.anchor=java.awt.GridBagConstraints.CENTER;
            add ((JButton)vect.get(i+2),gridBagConstraints);
        
        	((JButton)vect.get(i+3)).setText("1");
        	((JButton)vect.get(i+3)).addActionListener(new java.awt.event.ActionListener() {
            	// Same search as the "0" button, matching the group's "1" button at offset 3.
            	public void actionPerformed(java.awt.event.ActionEvent evt) {
            		for (int j=0; j<vect.size(); j+=4){
            			if( ((JButton)vect.get(j+3)) == evt.getSource()){             			
                    		((JTextField)vect.get(j+1)).setText("1");
            			}
            		}
            		
            	}
        	});
        	 gridBagConstraints = new java.awt.GridBagConstraints();
             gridBagConstraints.gridx = 13;
             gridBagConstraints.gridy = posy1;
             gridBagConstraints.gridwidth = 1;
             gridBagConstraints.gridheight = 1;
             gridBagConstraints.anchor=java.awt.GridBagConstraints.CENTER;
             add ((JButton)vect.get(i+3),gridBagConstraints);
        }
        
        
        // Creates a name label and a value label per output neuron.
        for (k=0 ; k<max2; k++) {
       	 
       	 vect2.add(new JLabel());
       	 vect2.add(new JLabel());
       	
       	 
       }
        int posy2=3;
       position=0;
       // k steps over pairs; position is reset to 0 so it indexes the output layer from its first
       // neuron.
       for (k=0 ; k<vect2.size(); k+=2,posy2++, position++){
       	
       	((JLabel)vect2.get(k)).setText("       nom : "+((Neuron)sortie.get(position)).getName());
       	gridBagConstraints = new java.awt.GridBagConstraints();
           gridBagConstraints.gridx = 15;
           gridBagConstraints.gridy = posy2;
           gridBagConstraints.gridwidth = 1;
           gridBagConstraints.gridheight = 1;
           gridBagConstraints.anchor=java.awt.GridBagConstraints.CENTER;
           add ((JLabel)vect2.get(k),gridBagConstraints);
       	
       	((JLabel)vect2.get(k+1)).setText("         Valeur de sortie : "+((Neuron)sortie.get(position)).getOutput());
       	gridBagConstraints = new java.awt.GridBagConstraints();
           gridBagConstraints.gridx = 16;
           gridBagConstraints.gridy = posy2;
           gridBagConstraints.gridwidth = 1;
           gridBagConstraints.gridheight = 1;
           gridBagConstraints.anchor=java.awt.GridBagConstraints.CENTER;
           add ((JLabel)vect2.get(k+1),gridBagConstraints);
           
       }
       // The Lancer button goes two rows below the longer column. For example, 3 inputs end posy1
       // at 6 and 2 outputs end posy2 at 5, so the button lands on row 8.
       if (posy1>posy2)  posy2=posy1;
       gridBagConstraints = new java.awt.GridBagConstraints();
       gridBagConstraints.gridx = 10;
       gridBagConstraints.gridy = posy2+2;
       gridBagConstraints.gridwidth = 2;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.anchor=java.awt.GridBagConstraints.CENTER;
       add (jButton1, gridBagConstraints);
      
        }
    	       
    private void validActionPerformed(java.awt.event.ActionEvent evt) {
    	// One slot per input neuron, in the same order as the groups in vect.
    	double tab[]=new double [resNeur.getLayer(0).size()];

    	int pos=0;
    	for (int i=0;i<vect.size(); i=i+4){
    		JTextField jj=(JTextField)vect.get(i+1);
    		// new Double ignores leading and trailing whitespace, so the padded "0" placed in each
    		// field at setup parses as 0. Text that is not a number throws NumberFormatException
    		// here, and propagate is then not reached.
    		tab[pos]= (new Double(jj.getText())).doubleValue();
    		pos++;
    		}
    		
    		   	// La propagation
    		     resNeur.propagate(tab);
 
    		     
    		     // pos is reused as the index into the output layer, starting again from its first
    		     // neuron.
    		     pos=0;
    		// Visualisation des résultats
    		 int size=resNeur.getLayers().size();
      		 int derniere=size-1;
      		 // The last layer is read after propagate, so each value label in vect2 shows the
      		 // output just computed for the neuron at the same position.
      		 Vector sortie=resNeur.getLayer(derniere);
      		 	       for(int i=0; i<vect2.size(); i=i+2){
    		         	((JLabel)vect2.get(i+1)).setText("         Valeur de sortie : "+((Neuron)sortie.get(pos)).getOutput());
    		         	pos++;
    		       }

    	}
}
