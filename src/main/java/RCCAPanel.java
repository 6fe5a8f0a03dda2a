/*
 * Puts one tab per model class name in a tabbed pane; each tab is a vertical split with the
 * MainPanel above its data panel. All tabs share one control panel. Its Start, Stop, Step and Init
 * buttons act on whichever tab m_nSelectedTab names, and the tab-change listener keeps that index
 * current. Each MainPanel also adds its own sleep and repaint fields to that shared panel.
 */
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.TextAction;

// 複数のメインパネルに対する、パネル
public class RCCAPanel extends JPanel
{
    MainPanel[]     m_mainPanel;
    JPanel[]        m_dataPanel;
    JPanel          m_controlPanel;
    int             m_nSleepTime;
    String[]        m_itemCell;
    int             m_nSelectedTab = 0;

    JSplitPane[]    m_spPane;
    Object          m_parent;

    RCCAPanel(Object parent, int xOrder, int yOrder, int zOrder, int nSleepTime, String[] itemCell)
    {
        setLayout( new BorderLayout() );

        m_parent       = parent;
        m_itemCell     = itemCell;
        m_nSleepTime   = nSleepTime;
        // The three arrays run parallel, with one entry per class name.
        m_mainPanel    = new MainPanel[ m_itemCell.length ];
        m_dataPanel    = new JPanel[    m_itemCell.length ];
        m_spPane       = new JSplitPane[m_itemCell.length ];

        JTabbedPane tabbedPane  = new JTabbedPane();

        for( int i = 0; i < m_itemCell.length; i++ ) {
            m_mainPanel[i] = new MainPanel(m_nSleepTime);
            m_dataPanel[i] = new JPanel();

            m_spPane[i] = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_mainPanel[i], m_dataPanel[i]);
            m_spPane[i].setContinuousLayout( true );
            m_spPane[i].setOneTouchExpandable( true );

            tabbedPane.add( m_itemCell[i], m_spPane[i]);
        }

        tabbedPane.getModel().addChangeListener( new ChangeListener(){
        public void stateChanged(ChangeEvent e) {
            SingleSelectionModel model = (SingleSelectionModel)e.getSource();
            // Keeps the index the button actions use in step with the visible tab.
            m_nSelectedTab = model.getSelectedIndex();
            } } );
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);    // 下に表示する為

        add(tabbedPane,BorderLayout.CENTER);
        tabbedPane.setSelectedIndex(m_nSelectedTab);

        //////////////////////////////
        // 下の部分を設定
        m_controlPanel = new JPanel();
        // The actions are field initializers, which run before this constructor body, so they are
        // already set here.
        m_controlPanel.add(new JButton(acStart));
        m_controlPanel.add(new JButton(acStop));
        m_controlPanel.add(new JButton(acStep));
        m_controlPanel.add(new JButton(acInit));
        add(m_controlPanel,BorderLayout.SOUTH );

        for( int i = 0; i < m_itemCell.length; i++ ) {
            // The return value is not checked, so a tab whose model fails to load stays in the
            // pane.
            m_mainPanel[i].initialize(m_itemCell[i], xOrder, yOrder, zOrder );
            m_mainPanel[i].setDisplayElements(m_controlPanel, m_dataPanel[i]);
        }
    }

    boolean     m_initializeSize  = false;
    public void paint(Graphics g)
    {
        // Sizes are known only once painting starts, so the divider is placed once, at the first
        // paint.
        if( !m_initializeSize ){        // 一回目のみ行う
            m_initializeSize = true;
            for( int i = 0; i < m_itemCell.length; i++ ) {
                // Gives the data panel its preferred height. Example: a 400 px split, 100 px
                // preferred height and a 5 px divider put the divider at 295.
                m_spPane[i].setDividerLocation(m_spPane[i].getSize().height
                                                - m_dataPanel[i].getPreferredSize().height
                                                - m_spPane[i].getDividerSize()) ;
            }
        }

        super.paint(g);
    }



    // アクション
    Action acStart = new TextAction("Start") {
        public void actionPerformed(ActionEvent ev) {
            // The text-field settings are applied before starting, so edited values take effect.
            m_mainPanel[m_nSelectedTab].applyDisplayElements();
            m_mainPanel[m_nSelectedTab].startThread();
        }
    };

    Action acStop  = new TextAction("Stop") {
        public void actionPerformed(ActionEvent ev) {
            m_mainPanel[m_nSelectedTab].stopThread();
        }
    };

                      // 一つ前へ進む
    Action acStep = new TextAction("Step") {
        public void actionPerformed(ActionEvent ev) {
            m_mainPanel[m_nSelectedTab].applyDisplayElements();

            // Runs exactly one step on the event thread, then repaints.
            m_mainPanel[m_nSelectedTab].execute();
            m_mainPanel[m_nSelectedTab].repaint();
        }
    };

    Action acInit = new TextAction("Init") {
        public void actionPerformed(ActionEvent ev) {
            // The thread is stopped first, so no step runs while the status is being reset.
            m_mainPanel[m_nSelectedTab].stopThread();

            m_mainPanel[m_nSelectedTab].applyDisplayElements();     // 初期値変更時 長さが変わる
            m_mainPanel[m_nSelectedTab].initializeStatus();
            m_mainPanel[m_nSelectedTab].repaint();
        }
    };
}
