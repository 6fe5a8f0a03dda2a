/*
 * Accumulates traffic-model statistics over a fixed window of simulation steps and appends one CSV
 * row per window to a file under data/. After initialize, the caller runs each step as follows: it
 * reports observations through the setData methods, then calls endOneCalc. The setData methods
 * discard anything reported during the warm-up steps. When the window ends, endOneCalc derives
 * averages from the shared counters, writes the row, resets the counters and raises
 * m_nextParameter so the caller can move to its next parameter set.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Collect
{
    /**
     * With both counts at 1000, observations from steps 1001 to 2000 are kept, and the row is
     * written when m_calcCount reaches 2000.
     */
    int m_unitCalcCount   = 1000;         // 何ステップごとに区切るか
    int m_ignoreCalcCount = 1000;         // 何ステップ収束計算するか


    ///////////////////////////////////////
    static boolean m_isCollect = false;
    /**
     * The flag is static, so one switch covers every Collect instance in the process.
     */
    static boolean isCollect() { return m_isCollect; }
    static void setIsCollect(boolean collect) { m_isCollect = collect;}

    //////////////////////////////////////////
    // file関係

    final String m_saveDirectory = "data";
    /**
     * initialize appends the caller's file name, giving data/ plus that name.
     */
    String m_saveFilename = m_saveDirectory+"/";

     /**
      * Call this once, before any step is reported, because each call appends to m_saveFilename
      * again.
      */
     void initialize(String filename)
     {
         m_saveFilename += filename;
         initData();
         initialFile();
     }

     synchronized void initialFile()
     {     // ファイルの存在、をチェックする　なければ作る
         // mkdir creates only the last directory level.
         File directory = new File(m_saveDirectory);
         if( false == directory.exists() )
             directory.mkdir();

         try{
             File file = new File(m_saveFilename);
             // The header is written only when the file is new, so later runs append their rows
             // under the existing header.
             if( false == file.exists() ){
                 writeFile("param-density,param-speeddown,param-rearconf,param-numberOfCellsOfRearConf,"
                            +"probability of jam,velocity 0 count,velocity 1 count,velocity 2 count,velocity 3 count,velocity 4 count,velocity 5 count,"
                            +"sumOfVelocity,distance,aveOfVelocity,density,carCount,"
                            +"countofCarEscapedFromJam,countofStepEscapedFromJam,"
                            +"countJam,lengthJam,"
                            +"countOfCarsCollectedEscapedFromJams,countOfTimeEscapedFromJams,lastVelocityEscapedFromJam,"
                            +"PlbOccur 0-1,PlbOccur 2-3,PlbOccur 4,"
                            +"calcCount" );
             }
         }
         catch( Exception e ) {
             System.out.println( e );
         }
     }

    /**
     * This flag is raised by endOneCalc and stays true until the caller clears it with
     * initNextParameter; initData does not touch it.
     */
    boolean m_nextParameter = false;    //次のパラメーターへ移ったことの検知
    boolean isNextParameter() { return m_nextParameter; }
    void initNextParameter() { m_nextParameter = false; }


    /**
     * Always returns true. m_calcCount is incremented before the checks, so the setData calls made
     * during a step see the count from before that step.
     */
    boolean endOneCalc(double density, double speeddown, double rearConf, int numberOfCellsOfRearConf)
    {
        m_calcCount++;
        // The `<=` here and the `<` in the setData guards line up: at count 1000 this returns, but
        // the next step's observations, seen at 1000, are kept.
        if( m_calcCount <= m_ignoreCalcCount ) return true;

        //*******************************************************************
        if( m_calcCount == m_unitCalcCount+m_ignoreCalcCount ) {  // 何回とるか
            double dAveOfVelocity = 0, dAveOfDensity = 0, distance = 0;

            // With no cars counted, all three averages are 0 instead of a division by zero. A zero
            // average velocity with cars counted gives Infinity for the density, since double
            // division does not throw.
            if( m_carCount == 0 ) {
                dAveOfVelocity = 0;
                dAveOfDensity = 0;
                distance = 0;
            } else {
                dAveOfVelocity = m_sumOfVelocity / m_carCount;
                // Example: sumOfVelocity 3000 over 1000 cars gives average velocity 3.0, density
                // 1000/(3.0*1000) ≈ 0.333 and distance 3.0*1000/1000 = 3.0.
                dAveOfDensity  = m_carCount / (dAveOfVelocity * m_unitCalcCount);
                distance = dAveOfVelocity * m_unitCalcCount / m_carCount;
            }

            // m_cellularMax must be set through setCellularMax. Example: 25000 zero-velocity
            // observations over 100 cells and 1000 steps gives m_jam 0.25.
            if( m_cellularMax == 0 )
                m_jam = 0;
            else
                m_jam = ((double)m_velocity0Count) / (m_cellularMax * m_unitCalcCount);

            double allCountofStepEscapedFromJam =0;
            // Average number of steps per escaping car, with 0 when no car escaped.
            if( 0 == m_countofCarEscapedFromJam )
                allCountofStepEscapedFromJam = 0;
            else
                allCountofStepEscapedFromJam = m_allCountofStepEscapedFromJam / m_countofCarEscapedFromJam;


            // Jam count and jam length become per-step averages over the window.
            double countJam = ((double) m_countJam/m_unitCalcCount);
            double lengthJam = ((double) m_sumOfJamLength/m_unitCalcCount);

            // Builds 27 fields in the header's column order. The last field, labelled calcCount in
            // the header, holds m_unitCalcCount, the number of collected steps.
            String str = ""+density       + ","          // 密度
                         +speeddown       + ","
                         +rearConf        + ","
                         +numberOfCellsOfRearConf + ","
                         +m_jam           + ","          // 渋滞の割合
                         +m_velocity0Count + ","         // 速度0の個数
                         +m_velocity1Count + ","
                         +m_velocity2Count + ","
                         +m_velocity3Count + ","
                         +m_velocity4Count + ","
                         +m_velocity5Count + ","
                         +m_sumOfVelocity + ","          // 速度の合計
                         +distance       + ","          // 車間距離の平均
                         +dAveOfVelocity + ","          // 速度の平均（車の個数で割ったもの）
                         +dAveOfDensity  + ","          // 車の個数/(速度の平均*計算回数)
                         +m_carCount     + ","           // 車の個数
                         +m_countofCarEscapedFromJam+","
                         +allCountofStepEscapedFromJam  +","
                         +countJam  +","               // 渋滞数 平均
                         +lengthJam  +","              // 渋滞長 平均
                         +m_countOfCarsCollectedEscapedFromJams + ","
                         +m_countOfTimeEscapedFromJams+","
                         +m_lastVelocityEscapedFromJams+","
                         +m_PlbOccur0 + "," +m_PlbOccur1 + "," +m_PlbOccur2 +","
                         + m_unitCalcCount ;

            writeFile(str);
            // Resets the counters and m_calcCount, so the next window starts again with a full
            // warm-up.
            initData();
            m_nextParameter = true;
        }

        return true;
    }

    /**
     * Opens the file in append mode for each row and closes it again. Returns false after printing
     * the IOException.
     */
    boolean writeFile(String str)
    {
        try{
            PrintWriter pw = new PrintWriter(new FileWriter(m_saveFilename , true)); // append
            pw.println(str);
            pw.close();
            return true;
        } catch (IOException e) {
            System.out.println( e );
        }
        return false;
    }

    ////////////////////////////////////////////////////////
    // 内部データのセット
    int m_cellularMax = 0;
    void setCellularMax(int max) { m_cellularMax = max; }
    /**
     * initData does not reset this, so getJam keeps returning the last written window's value.
     */
    double m_jam         = 0;           // 渋滞密度の割合
    double getJam() { return m_jam; }

    int      m_calcCount = 0;
    int      m_carCount = 0;           // 車の個数
    int      m_velocity0Count = 0;
    int      m_velocity1Count = 0;
    int      m_velocity2Count = 0;
    int      m_velocity3Count = 0;
    int      m_velocity4Count = 0;
    int      m_velocity5Count = 0;
    double   m_sumOfVelocity = 0;      // 速度の合計


    int      m_countofCarEscapedFromJam = 0;
    double   m_allCountofStepEscapedFromJam = 0;

    int      m_countJam =0;
    int      m_sumOfJamLength = 0;

    int      m_countOfCarsCollectedEscapedFromJams = 0;
    int      m_countOfTimeEscapedFromJams = 0;
    int      m_lastVelocityEscapedFromJams = 0;
    int      m_PlbOccur0 = 0;
    int      m_PlbOccur1 = 0;
    int      m_PlbOccur2 = 0;


    /**
     * Leaves m_jam, m_cellularMax and m_nextParameter unchanged.
     */
    void initData()
    {
        m_calcCount         = 0;
        m_carCount          = 0;
        m_sumOfVelocity     = 0;
        m_velocity0Count    = 0;
        m_velocity1Count    = 0;
        m_velocity2Count    = 0;
        m_velocity3Count    = 0;
        m_velocity4Count    = 0;
        m_velocity5Count    = 0;

        m_countofCarEscapedFromJam = 0;
        m_allCountofStepEscapedFromJam = 0;

        m_countJam          = 0;
        m_sumOfJamLength    = 0;

        m_countOfCarsCollectedEscapedFromJams = 0;
        m_countOfTimeEscapedFromJams = 0;
        m_lastVelocityEscapedFromJams = 0;
        m_PlbOccur0         = 0;
        m_PlbOccur1         = 0;
        m_PlbOccur2         = 0;
    }


    /**
     * Counts each observed velocity from 0 to 5. Any other value is printed and not counted.
     */
    void setDataAllPosition(int v)
    {
        if( m_calcCount < m_ignoreCalcCount )
            return;

        switch(v) {
        case 0: m_velocity0Count++; break;
        case 1: m_velocity1Count++; break;
        case 2: m_velocity2Count++; break;
        case 3: m_velocity3Count++; break;
        case 4: m_velocity4Count++; break;
        case 5: m_velocity5Count++; break;
        default:
            System.out.println(getClass().toString() + " setData input error!! " + v );
        }
    }

    void setDataCheckPoint( double v)
    {
        if( m_calcCount < m_ignoreCalcCount )
            return;

        // Each call counts one car passing the check point and adds its velocity.
        m_carCount++;
        m_sumOfVelocity += v;
    }

    /**
     * Each call is one car escaping a jam; c is its step count, averaged in endOneCalc.
     */
    void setDataCountStop(int c)
    {
        if( m_calcCount < m_ignoreCalcCount )
            return;

        m_countofCarEscapedFromJam++;
        m_allCountofStepEscapedFromJam += c;
    }

    void setDataJamCountLength(int count,int length)
    {
        if( m_calcCount < m_ignoreCalcCount )
            return;

        m_countJam += count;
        m_sumOfJamLength += length;
    }

    /**
     * Sums time and last velocity per escaping car. endOneCalc writes these sums without dividing
     * them.
     */
    void setDataCountOfTimeAndVelocityEscapedFromJams(int time, int lastVelocity)
    {
        if( m_calcCount < m_ignoreCalcCount )
            return;

        m_countOfCarsCollectedEscapedFromJams++;
        m_countOfTimeEscapedFromJams += time;
        m_lastVelocityEscapedFromJams += lastVelocity;
    }

    // 0-1
    // 2-3
    // 4-5
    void setDataPlbOccur(int c)
    {
        if( m_calcCount < m_ignoreCalcCount )
            return;

        // Buckets the value into three pairs: 0–1, 2–3 and 4–5. Out-of-range values are printed
        // and not counted.
        switch(c){
        case 0:
        case 1:
            m_PlbOccur0++;
            break;
        case 2:
        case 3:
            m_PlbOccur1++;
            break;
        case 4:
        case 5:
            m_PlbOccur2++;
            break;
        default:
            System.out.println("ERROR !! Collect.setDataPlbOccur - " + c);
            return;
        }
    }

}
