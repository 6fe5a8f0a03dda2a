/*
 * Hosts one cellular model, loads it by class name, draws it, and steps it on a background thread.
 * initialize must run before painting or setDisplayElements, because both use the loaded model.
 * The model's cell locations are laid out lazily on the first paint and again on every resize. run
 * keeps stepping while m_threadme still refers to the running thread, repainting every
 * m_executeOfRepaint steps and sleeping m_nSleepTime ms between steps. stopThread ends the loop by
 * clearing that field.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MainPanel extends JPanel implements Runnable
{
    int             m_nSleepTime    ;   // 描画スレッドのスリープ時間
    /**
     * volatile so that the clear made by stopThread on the event thread is seen by the looping
     * thread.
     */
    volatile Thread m_threadme = null;
    /**
     * Repaint every this many steps. applyDisplayElements keeps it at least 1, because count % 0
     * throws ArithmeticException.
     */
    int             m_executeOfRepaint = 1;
    boolean         m_cellularInitializeLocation = false;

    Cell            m_cellObject = null;
    JLabel          m_statusLabel = new JLabel("status", JLabel.CENTER );
    JTextField      m_txSleepTime;
    JTextField      m_txExecuteOfRepaint;


    MainPanel(int nSleepTime)
    {
        m_nSleepTime = nSleepTime;
        m_txSleepTime = new JTextField( ""+m_nSleepTime );
        m_txExecuteOfRepaint = new JTextField( ""+m_executeOfRepaint );


        addComponentListener( new ComponentAdapter(){
                public void componentResized(ComponentEvent e){
                    initializeLocation();     // 要望に応じて、場所を初期化する
                }
            });

        setLayout(new BorderLayout());
        add(m_statusLabel, BorderLayout.SOUTH);
    }


    boolean initialize(String className,int xOrder,int yOrder, int zOrder)
    {
        try{
            // The class must be a Cell with a public no-argument constructor. Any failure prints
            // the exception and makes initialize return false.
            m_cellObject = (Cell)Class.forName(className).newInstance(); // cellularObject
            m_cellObject.setMainPanel(this, m_statusLabel);
        }
        catch( Exception ex ) {
            System.out.println( ex );
            return false;
        }

        if( false == m_cellObject.createUnit( new Integer(xOrder), new Integer(yOrder), new Integer(zOrder) )  ) {
            System.out.println("cellObject.createUnit function was failed!");
            return false;
        }

        // Only the status is set here. Location is deferred until the panel has a real size.
        m_cellObject.initializeCellsStatus();       // status -> location -> paintの順
        m_cellularInitializeLocation = false;

        return true;
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        // The first paint lays out cells using the panel's size at that moment.
        if( ! m_cellularInitializeLocation )
            initializeLocation();     // 要望に応じて、場所を初期化する
        m_cellObject.paintCells(g);
    }

    boolean execute()
    {
        return m_cellObject.executeCells();
    }

    public void run()
    {
        Thread     myThread = Thread.currentThread();
        int    count = 0;

        // stopThread or a newer thread replacing m_threadme ends the loop after the current step.
        while( myThread == m_threadme )
        {
            // When the model reports that it cannot continue, a final repaint shows the last state
            // and the thread clears itself, so Start can launch a new one.
            if( false == execute() ) {
                repaint();
                m_threadme = null;
                break;
            }

            count++;
            // Example: with 5, repaints happen after steps 5, 10, 15 and so on.
            if( 0 == count % m_executeOfRepaint)
                repaint();

            // With 0, the loop runs without pausing.
            if( 0 == m_nSleepTime ) // 0 の時にはスリープを行わない
                continue;

            try {
                Thread.sleep(m_nSleepTime);
            }
            catch (InterruptedException e) {
                System.out.println(e);
                break;
            }
        }
    }


    /////////////////////////
    // 設定周り

    // control panel に、設定すべきものをセットする
    void setDisplayElements(Container controlContainer, Container dataContainer)
    {
        controlContainer.add( new JLabel( " sleep"));
        controlContainer.add( m_txSleepTime );
        controlContainer.add( new JLabel( " repaint"));
        controlContainer.add( m_txExecuteOfRepaint );

        m_cellObject.setDisplayElements(controlContainer, dataContainer);
    }


    // 設定のTextフィールドから情報を得て、設定をセットする時
    void applyDisplayElements()
    {
        try{
            // Negative entries become 0. Unparsable text keeps the previous value.
            m_nSleepTime = Math.max( 0, Integer.parseInt( m_txSleepTime.getText().trim() ) );
        } catch( NumberFormatException e ) {
            System.out.println( "sleep time " + e);
        }

        try{
            m_executeOfRepaint = Math.max( 1, Integer.parseInt( m_txExecuteOfRepaint.getText().trim() ) );
        } catch( NumberFormatException e ) {
            System.out.println( " execution count of repaint " + e);
        }

        m_cellObject.applyDisplayElements();        // セル固有の設定を反映する
    }


    // 場所を初期化する
    void initializeLocation()
    {
        m_cellularInitializeLocation = true;

        // Leaves out the status label at the bottom. Example: a 480×300 panel with a 20 px label
        // gives the cells 480×280.
        Dimension d = new Dimension( getSize().width, getSize().height -  m_statusLabel.getSize().height );
        m_cellObject.initializeCellsLocation(d);
    }

    void initializeStatus() {  m_cellObject.initializeCellsStatus(); }

    /////////////////////////////////////////////////////////////////////////////////
    // スレッドを開始する
    void startThread()
    {
        // Start has no effect while a thread is already registered.
        if (m_threadme == null) {
            m_threadme = new Thread(this);
            m_threadme.start();
        }
    }

    void stopThread()
    {
        m_threadme = null;      // run() のループがこれを検知して終了する
    }
}
