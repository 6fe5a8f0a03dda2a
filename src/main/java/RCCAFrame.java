/*
 * Standalone window for the simulation. It holds one RCCAPanel with 10 ms sleep between steps, and
 * closing it ends the whole JVM. main turns statistics collection on when the first argument is
 * "collect"; this must happen before the frame and its models are built.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/*
      java.lang.Object
       |
       +--java.awt.Component
           |
           +--java.awt.Container
               |
               +--java.awt.Window
                   |
                   +--java.awt.Frame
                       |
                       +--javax.swing.JFrame

*/

public class RCCAFrame extends JFrame
{
    int             m_xOrder = 100;
    int             m_yOrder = 100;
    int             m_zOrder         = 1;
    int             m_nSleepTime    = 10;      // アニメーション速度 sleepをしない場合はintに0を設定すれば良い 1以上の場合には、ミリ秒数を指定する
    String[]        m_itemCell  = {"CellRCCA", "CellSTCA", "Cell184", "Cell090"} ;

    RCCAPanel       m_panel;

    RCCAFrame()
    {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                    // Exits the JVM, which also ends any running simulation threads.
                    System.exit(0);
            }
        });

        getContentPane().setLayout( new BorderLayout() );
        m_panel = new RCCAPanel(this, m_xOrder, m_yOrder, m_zOrder, m_nSleepTime, m_itemCell);
        getContentPane().add(m_panel, BorderLayout.CENTER);
    }

    /**
     * pack sizes the frame from its contents, so main then applies this fixed 480×460 size.
     */
    public Dimension getPreferredSize() { return new Dimension(480, 460); }


    public static void main(String args[])
    {
        // "collect" writes the traffic models' statistics under data/.
        if( args.length > 0 && args[0].equals("collect") )
            Collect.setIsCollect(true);
        RCCAFrame f = new RCCAFrame();
        f.setTitle("RCCA Traffic Flow Simulation");
        f.pack();
        f.setSize(f.getPreferredSize());
        f.show();
    }

}
