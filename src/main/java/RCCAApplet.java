/*
 * Applet host for the simulation tabs. Each start builds a fresh RCCAPanel with statistics
 * collection turned off and 100 ms sleep. Each stop halts every tab's thread and discards the
 * panel, so a restart begins with new models.
 */
import javax.swing.JApplet;

/*
    java.lang.Object
     |
     +--java.awt.Component
         |
         +--java.awt.Container
             |
             +--java.awt.Panel
                 |
                 +--java.applet.Applet
                     |
                     +--javax.swing.JApplet

 */
public class RCCAApplet extends JApplet
{
    int             m_xOrder = 100;
    int             m_yOrder = 100;
    int             m_zOrder         = 1;
    int             m_nSleepTime    = 100;      // アニメーション速度 sleepをしない場合はintに0を設定すれば良い 1以上の場合には、ミリ秒数を指定する
    String[]        m_itemCell  = {"CellRCCA", "CellSTCA", "Cell184", "Cell090"} ;

    RCCAPanel       m_panel;

    public void init() { }

    public void start()
    {
        Collect.setIsCollect(false);
        m_panel = new RCCAPanel(this, m_xOrder, m_yOrder, m_zOrder, m_nSleepTime, m_itemCell);
        getContentPane().add(m_panel);
        // Needed because the panel is added after the applet is already laid out.
        validate();     // a restart adds the new panel to a visible applet
    }

    public void stop()
    {
        // Stops each model's thread before the panel is dropped.
        for( int i = 0; i < m_panel.m_mainPanel.length; i++ )
            m_panel.m_mainPanel[i].stopThread();
        getContentPane().remove(m_panel);
        m_panel = null;
    }

    public void destroy() { }
}
