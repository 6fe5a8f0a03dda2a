import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

//=============================================================================
//	Stand-in for a browser's applet host, not part of the program: no browser
//	runs applets any more and JDK 17 has no appletviewer. It does the host's
//	part and no more: creates RCCAApplet, calls init() and start(), shows it
//	in a window of 480 by 460, and on closing calls stop() and destroy().
//	Run: java -cp target/classes stubs/AppletHost.java
//=============================================================================
public class AppletHost
{
	public static void main( String args[] )
	{
		final RCCAApplet	applet = new RCCAApplet();
		JFrame		frame = new JFrame( "RCCAApplet" );
		frame.getContentPane().add( applet );
		applet.init();
		applet.start();
		frame.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				applet.stop();
				applet.destroy();
				System.exit( 0 );
			}
		} );
		frame.setSize( 480, 460 );
		frame.setVisible( true );
	}
}
