/*
 * Builds a visible frame of six icon buttons, two per row, and each button forwards a click to one
 * method of the GUIWindows object given at construction. The buttons end up in a panel inside the
 * content pane. The add helper sets each button's grid position, and the same constraints are then
 * reused to place the button in that panel. The only state kept is the GUIWindows reference that
 * the listeners call through.
 */
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ToolBox extends JFrame {
	/**
	 * Every button click goes through this reference, so it must be non-null before any button is
	 * pressed.
	 */
	GUIWindows guiWindows;

	public ToolBox(GUIWindows guiWindows) {
	    /* construction and initialisation */
		this.guiWindows = guiWindows;
		JPanel content = new JPanel();
		getContentPane().add(content);
	     setTitle("Toolbox");
	     setVisible(true);
	     this.getContentPane().setLayout( new GridBagLayout());
   	    // Icons are loaded from the image folder at the classpath root, so all six files must be
   	    // packaged with the classes.
   	    ImageIcon addNeuIcon = new ImageIcon(getClass().getResource("/image/Neu.gif"));  
   	    ImageIcon delNeuIcon = new ImageIcon(getClass().getResource("/image/NotNeu.gif"));  
   	    ImageIcon addLinkIcon = new ImageIcon(getClass().getResource("/image/Link.gif"));  
   	    ImageIcon delLinkIcon = new ImageIcon(getClass().getResource("/image/NotLink.gif"));  
   	    ImageIcon addLinksIcon = new ImageIcon(getClass().getResource("/image/Links.gif"));  
   	    ImageIcon delLinksIcon = new ImageIcon(getClass().getResource("/image/NotLinks.gif"));  
   	    JButton addNeuButton = new JButton( addNeuIcon);
   	    JButton delNeuButton = new JButton( delNeuIcon);
   	    JButton addLinkButton = new JButton( addLinkIcon);
   	    JButton delLinkButton = new JButton( delLinkIcon);
   	    JButton addLinksButton = new JButton( addLinksIcon);
   	    JButton delLinksButton = new JButton( delLinksIcon);
   	    addNeuButton.setToolTipText( "Crée un neuronne au niveau du clique souris");
   	    delNeuButton.setToolTipText( "Supprime le neuronne sélectionné");
   	    addLinkButton.setToolTipText( "Crée un lien entre deux neuronnes");
   	    delLinkButton.setToolTipText( "Supprime le lien sélectionné");
   	    addLinksButton.setToolTipText( "Crée tous les liens");
   	    delLinksButton.setToolTipText( "Supprime tous les liens");
   		GridBagConstraints gbc = new GridBagConstraints();
   		content.setLayout( new GridBagLayout());
   		gbc.fill = GridBagConstraints.BOTH;
   		gbc.weightx = 100.00;
   		gbc.weighty = 100.00;
   		// add writes gridx and gridy into gbc and places the button in the content pane. The
   		// following content.add then moves it into the panel, since an AWT component has only one
   		// parent, and it reuses those grid values. Column 0 holds the add buttons and column 1 the
   		// delete buttons; rows 0, 1 and 2 are neurons, links and all links.
   		add(addNeuButton, gbc, 0, 0, 1, 1);
   		content.add( addNeuButton, gbc);
  		add(delNeuButton, gbc, 1, 0, 1, 1);
   		content.add( delNeuButton, gbc);
	    add(addLinkButton, gbc, 0, 1, 1, 1);
   		content.add( addLinkButton, gbc);
  		add(delLinkButton, gbc, 1, 1, 1, 1);
   		content.add( delLinkButton, gbc);
  		add(addLinksButton, gbc, 0, 2, 1, 1);
   		content.add( addLinksButton, gbc);
  		add(delLinksButton, gbc, 1, 2, 1, 1);
   		content.add( delLinksButton, gbc);
		// The listener fields are instance initializers, which run before this constructor body,
		// so they are already set here.
		addNeuButton.addActionListener( addNeuListener);
		delNeuButton.addActionListener( delNeuListener);
		addLinkButton.addActionListener( addLinkListener);
		delLinkButton.addActionListener( delLinkListener);
		addLinksButton.addActionListener( addLinksListener);
		delLinksButton.addActionListener( delLinksListener);
    }

	 /**
	  * Overloads Container.add: it sets the cell and span on the shared constraints object, which
	  * stays modified for the caller, then adds the component to the content pane.
	  */
	 public void add(Component c, GridBagConstraints constraints, int x, int y, int width, int height) {
	    constraints.gridx = x;
	    constraints.gridy = y;
	    constraints.gridwidth = width;
	    constraints.gridheight = height;
	    getContentPane().add(c, constraints);
	 }

	ActionListener addNeuListener = new ActionListener() {
 		 public void actionPerformed(ActionEvent event) {guiWindows.addNeu(); }
	};
    ActionListener delNeuListener = new ActionListener() {
 		 public void actionPerformed(ActionEvent event) {guiWindows.delNeu(); }};
    ActionListener addLinkListener = new ActionListener() {
 		 public void actionPerformed(ActionEvent event) {guiWindows.addLink(); }};
    ActionListener delLinkListener = new ActionListener() {
 		 public void actionPerformed(ActionEvent event) {guiWindows.delLink(); }};
    ActionListener addLinksListener = new ActionListener() {
 		 public void actionPerformed(ActionEvent event) {guiWindows.addLinks(); }};
    ActionListener delLinksListener = new ActionListener() {
 		 public void actionPerformed(ActionEvent event) {guiWindows.delLinks(); }};

}
