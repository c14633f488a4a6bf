/*
 * Runs a Java 3D scene as a Locale whose own thread ticks every clocktime milliseconds over a
 * name-keyed registry of actors. Each tick resets flags and saves old poses, then calls preTurn,
 * each actor's doActing and postTurn, advances flags, and finally moves the position and angle
 * interpolators. A settable upward vector defines a rotated base frame, which getRotation and
 * getAngle use to convert between rotation matrices and (polar, azimuth) angle pairs. The
 * constructor builds the branch group and registers the StageManager. start() must follow to make
 * the group live and launch the thread, while sleep, resume and dispose only flip volatile flags
 * that the loop reads.
 */
package Stage3D;

import DataPack.DataPack_2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.CapabilityNotSetException;
import javax.media.j3d.Locale;
import javax.media.j3d.MultipleParentException;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

/**
 *
 * Stageクラスは舞台オブジェクトであり、 登録されている全Actorオブジェクトと
 * カメラ視点のActorを管理する。
 */
public class Stage extends Locale implements Runnable{

    /// 再呼び出しの時間間隔
    private int clocktime = 100;

    /// 自身のスレッド
    private Thread thread;


    /// 登録された、Actor一覧
    private ConcurrentHashMap actorlist = new ConcurrentHashMap();

    /// 登録可能な、Actorタイプ一覧
    private HashMap availableactor = new HashMap();

    /// このStageのStageManager Actor
    private Actor stagemanager;

    /// このStageのCamera視点Actor
    private CameraMan stagecameraman;

    /// 位置と角度のアニメーション用インターポレータ
    private PositionInterpolator positioninterpolator;

    private AngleInterpolator angleinterpolator;

    /// このシーンでの上方向ベクトル
    private Vector3d upwardvec = new Vector3d();

    /// 現在の上方向ベクトルの設定に対応する座標系のベクトル
    private Vector3d[] basevec = new Vector3d[3];

    /// 現在の上方向ベクトルの設定に対応する座標系の角度
    private double baseangle;

    /// 標準座標系から上記座標系への回転行列
    private Matrix3d basematrix = new Matrix3d();


    /**
     * Parent of both interpolators and of every actor group shown through setVisible; its children
     * capabilities are set in the constructor because Java 3D refuses capability changes once
     * start() has made the group live.
     */
    private BranchGroup actorsbranchgroup = new BranchGroup();

    /// 動作スレッドGO/STOPフラグ
    private volatile boolean goflag;
    /**
     * While true, run skips all actor work but still sleeps clocktime on each loop, so resume
     * takes effect within one interval.
     */
    private volatile boolean sleepflag;


    /**
     * Default stage with a 100 ms tick; the StageManager is registered before the interpolators
     * are built, and they receive the live values() view of actorlist, so actors added later
     * belong to the same collection.
     */
    public Stage(VirtualUniverse u)
    {
        super(u);
        thread = new Thread(this);
        actorsbranchgroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        actorsbranchgroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        // Default up is +Y; this fills basevec and basematrix before getRotation or getAngle can
        // rely on them.
        setUpwardVec(new Vector3d(0, 1d, 0));
        stagemanager = new Actor();
        stagemanager.setName("StageManager");
        addActor(stagemanager);
        clocktime = 100;

        //アニメーション用インターポレータの登録
        positioninterpolator = new PositionInterpolator(actorlist.values());//アニメーションするオブジェクトの登録
        // The alpha duration equals clocktime, so each interpolation spans exactly one tick of
        // run.
        positioninterpolator.getAlpha().setIncreasingAlphaDuration(clocktime);//アニメーション間隔の設定
        positioninterpolator.setSchedulingBounds(new BoundingSphere());

        angleinterpolator = new AngleInterpolator(actorlist.values());//アニメーションするオブジェクトの登録
        angleinterpolator.getAlpha().setIncreasingAlphaDuration(clocktime);//アニメーション間隔の設定
        angleinterpolator.setSchedulingBounds(new BoundingSphere());

        actorsbranchgroup.addChild(positioninterpolator);
        actorsbranchgroup.addChild(angleinterpolator);

    }

    /**
     * Same setup as the default constructor but with a caller-chosen tick in milliseconds, used
     * both for Thread.sleep in run and for both alpha durations.
     */
    public Stage(VirtualUniverse u, int clocktime)
    {
        super(u);
        thread = new Thread(this);
        actorsbranchgroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        actorsbranchgroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

        setUpwardVec(new Vector3d(0, 1d, 0));
        stagemanager = new Actor();
        stagemanager.setName("StageManager");
        addActor(stagemanager);
        this.clocktime = clocktime;

        //アニメーション用インターポレータの登録
        positioninterpolator = new PositionInterpolator(actorlist.values());//アニメーションするオブジェクトの登録
        positioninterpolator.getAlpha().setIncreasingAlphaDuration(this.clocktime);//アニメーション間隔の設定
        positioninterpolator.setSchedulingBounds(new BoundingSphere());

        angleinterpolator = new AngleInterpolator(actorlist.values());//アニメーションするオブジェクトの登録
        angleinterpolator.getAlpha().setIncreasingAlphaDuration(this.clocktime);//アニメーション間隔の設定
        angleinterpolator.setSchedulingBounds(new BoundingSphere());//発動範囲設定


        actorsbranchgroup.addChild(positioninterpolator);
        actorsbranchgroup.addChild(angleinterpolator);

    }



    /**
     * Returns the field itself, not a copy; changing it changes what getRotation multiplies in
     * until setUpwardVec overwrites it.
     */
    Matrix3d getBaseMatrix()
    {
        return basematrix;
    }

    /** 角度(x:上方向からの角度, y:水平方向の角度)から回転行列を作る */
    Matrix3d getRotation(Vector3d angle)
    {
        // Builds m = Rz·Rx·base, where Rz turns by angle.y - π/2 about the up axis basevec[2] and
        // Rx turns by π - angle.x about basevec[0]. With up +Y and angle (π/2, π/2), Rz is
        // identity, Rx turns π/2 about X and base turns -π/2 about X, so the result is identity,
        // matching getAngle(identity) = (π/2, π/2).
        Matrix3d m = new Matrix3d();
        Matrix3d m1 = new Matrix3d();
        Matrix3d m2 = new Matrix3d();
        m.set(new AxisAngle4d(basevec[2], angle.y - Math.PI / 2));
        m1.set(new AxisAngle4d(basevec[0], Math.PI - angle.x));
        m2.set(basematrix);
        m.mul(m1);
        m.mul(m2);
        return m;
    }

    /** 新しいActorを追加しアクティブにする。
     * 名前を重複して登録しようとすると上書きされてしまう */
    public void addActor(Actor actor)
    {
        // Keyed by name, so the name must be set first; a null name makes ConcurrentHashMap throw
        // NullPointerException.
        actorlist.put(actor.getName(),actor);
        //filled stageref in Actor
        actor.setStage(this);
        actor.joinStage(this);// Actor達が、Stageへ登録された
    }

    /** 登録したActorをアクティブからも削除する。 */
    public void removeActor(Actor actor)
    {
        //表示ステータスがあるので、それをOFFにする
        setVisible(actor, false);
        // Removes whatever is stored under this name, after the actor's group has been detached.
        actorlist.remove(actor.getName());
    }

    /** イベントをStageCameraManへ渡す。 */
    public void throwEvent(DataPack_2 eventdata)
    {
        // Without a camera the event is printed and dropped.
        if(stagecameraman==null)
        {

            System.out.println("There is not StageCameraMan:"
                    + eventdata.toString());
            return;
        }
        stagecameraman.catchEvent(eventdata);
    }

    /** 指定名のActorを捜す */
    public Actor getActor(String searchactor)
    {
        // Returns null for an unknown name, after printing it.
        Actor actor=(Actor)actorlist.get(searchactor);
        if(actor==null) {
            System.out.println("no such Actor:" + searchactor);
        }
        return actor;
    }
    /** 登録されている、全Actorを取得 */
    public Collection getActors()
    {
        // Live view of the map: later adds and removes show through, and iterating it never throws
        // ConcurrentModificationException.
        return actorlist.values();
    }
    /** StageManagerに対して、コマンドを送る。 */
    public void execCommand(DataPack_2 datapack)
    {
        // Commands go to the StageManager created in the constructor, not to the camera.
        stagemanager.interpret(datapack);
    }

    /** 登録済みのActor型から新しいActorを作成する。 */
    public Actor getNewActor(String actortype, String actorname)
    {
        // Returns null, after printing, for a type never passed to setActorType.
        Class template = (Class)availableactor.get(actortype);
        if(template==null) {
            System.out.println("no such Actor type:" + actortype);
            return null;
        }
        Actor actor;
        try{
            // Needs an accessible no-arg constructor; any failure is printed and gives null.
            actor=(Actor)template.newInstance();
        }
        catch(Exception e)
        {
            System.out.println(e);
            return null;
        }
        actor.setName(actorname);
        // The new actor knows its stage but is not in actorlist, so the caller must addActor it
        // before it ticks.
        actor.setStage(this);
        return actor;
    }

    /** 登録済みのActor型から新しいActorを作成し、
     *  付随するDataPackをそのActorに解釈させる。 */
    public Actor getNewActor(DataPack_2 data)
    {

        String str[] = data.getStringData();
        // Needs the type at index 0 and the name at index 1; fewer strings return null without a
        // message.
        if(str.length<2)
        {
            return null;
        }
        String actortype=str[0];
        String actorname=str[1];
        Class template = (Class)availableactor.get(actortype);
        if(template==null)
        {
            System.out.println("no such Actor type:"+actortype);
            return null;
        }
        Actor actor;
        try{
            actor=(Actor)template.newInstance();
        }
        catch(Exception e)
        {
            System.out.println(e);
            return null;
        }
        actor.setName(actorname);
        actor.setStage(this);
        DataPack_2[] addactor = data.getDataPack();
        if(addactor.length>0)
        {
            // Each nested DataPack is interpreted in order, still before the actor joins the
            // stage.
            for(int l=0;l<addactor.length;l++)
            {
                actor.interpret(addactor[l]);
            }
        }
        return actor;
    }
    /** 表示ステータスの変更 */
    public void setVisible(Actor actor, boolean visible)
    {
        if(visible)
        {
            try{
                // Adding to the live group relies on ALLOW_CHILDREN_EXTEND; a group that already
                // has a parent throws MultipleParentException, so showing an actor twice does
                // nothing.
                actorsbranchgroup.addChild(actor.getBranchGroup());
            }
            catch(MultipleParentException e)
            {
                //無視
            }
        }
        else
        {
            try{
                // detach takes the actor group out of actorsbranchgroup; if that group lacks the
                // detach capability, the exception is swallowed and the actor stays shown.
                actor.getBranchGroup().detach();
            }
            catch(CapabilityNotSetException e)
            {
            }
        }
    }
    /** 登録可能なActorタイプ */
    public void setActorType(String type, Class actorclass)
    {
        // Rejects classes that are not Actor or a subclass, so the cast in getNewActor cannot fail
        // for registered types.
        if(!Actor.class.isAssignableFrom(actorclass))
        {
            System.out.println("Error:Class" + actorclass.toString() + "is not super class of Actor");
            return;
        }
        availableactor.put(type, actorclass);
    }
    /** 現在のStageManagerを取得 */
    public Actor getStageManager()
    {
        return stagemanager;
    }
    /** 現在のCameraManを取得 */
    public CameraMan getStageCameraMan()
    {
        return stagecameraman;
    }

    /** 現在のアニメーション間隔を取得 */
    public int getClockTime()
    {
        return clocktime;
    }
    /** このステージの、ActorのBranchGroupを取得 */
    public BranchGroup getActorsBranchGroup()
    {
        return actorsbranchgroup;
    }

    /** 視点CameraManとして、指定のカメラを使用する。 */
    public void setStageCameraMan(CameraMan m)
    {
        // The old camera is removed and hidden first, and the new one is renamed so it replaces
        // the old one under the fixed key StageCameraMan, then made visible.
        if(stagecameraman!=null) {
            removeActor(stagecameraman);
        }
        m.setName("StageCameraMan");
        stagecameraman = m;
        addActor(m);
        setVisible(m, true);
    }

    /** 現在の上方向ベクトル取得 */
    public Vector3d getUpwardVec(){
        // Returns the field itself; changing it in place bypasses the basevec and basematrix
        // recomputation done by setUpwardVec.
        return upwardvec;
    }

    /** 上方向ベクトルを再設定する。 */
    public void setUpwardVec(Vector3d u)
    {
        // Sets basematrix to the rotation about Z×up by the angle between Z and up, which carries
        // Z onto up, then rotates the unit axes with it so that basevec[2] equals up. For up
        // (0,1,0) the axis is (-1,0,0) and the angle is π/2, giving basevec x (1,0,0), y (0,0,-1)
        // and z (0,1,0).
        Vector3d v = new Vector3d();
        upwardvec.set(u);
        upwardvec.normalize();
        basevec[0] = new Vector3d(1.0, 0.0, 0.0);
        basevec[1] = new Vector3d(0.0, 1.0, 0.0);
        basevec[2] = new Vector3d(0.0, 0.0, 1.0);

        v.cross(basevec[2], upwardvec);
        baseangle = upwardvec.angle(basevec[2]);
        basematrix.set(new AxisAngle4d(v, baseangle));
        basematrix.transform(basevec[0]);
        basematrix.transform(basevec[1]);
        basematrix.transform(basevec[2]);
    }

    /**
     * 上方向ベクトルからの角度へ変換して返す。
     */
    public Vector3d getAngle(Matrix3d mat)
    {
        // The matrix's local -Z axis is taken as the facing direction; with the identity matrix
        // and up +Y, this yields (π/2, π/2, 0).
        Vector3d v = new Vector3d(0.0, 0.0, -1.0);
        mat.transform(v);
        return getAngle(v);
    }
    /**
     * 上方向ベクトルからの角度へ変換して返す。
     */
    public Vector3d getAngle(Vector3d direction)
    {
        double [] dangle = new double[2];
        // x is the polar angle measured from up, in the range [0, π].
        dangle[0] = direction.angle(basevec[2]);
        Vector3d temp = new Vector3d(), temp2 = new Vector3d();
        // Subtracts the component along up, which is valid because basevec[2] has unit length,
        // leaving the projection onto the plane perpendicular to up.
        temp.scaleAdd(-direction.dot(basevec[2]), basevec[2], direction);
        // The azimuth from basevec[0] starts unsigned in [0, π]; the cross-product test below
        // negates it when the turn from basevec[0] to the projection is negative about up.
        dangle[1] = basevec[0].angle(temp);
        temp2.cross(basevec[0], temp);
        if (temp2.dot(basevec[2]) < 0) {
            dangle[1] = -dangle[1];
        }

        return new Vector3d(dangle[0], dangle[1], 0.0);
    }

    /** スレッド処理の開始 */
    public void start()
    {
        // Flags are set before the thread starts so the first loop does work; addBranchGraph makes
        // actorsbranchgroup live. start is single-use because a Thread cannot be restarted.
        sleepflag = false;
        goflag = true;
        //シーングラフへの登録
        addBranchGraph(actorsbranchgroup);
        //スレッドの開始（繰り返し処理の開始）
        thread.start();
    }
    /** スレッド処理を一時停止 */
    public void sleep()
    {
        sleepflag = true;
    }
    /** スレッド処理を再開 */
    public void resume()
    {
        sleepflag = false;
    }
    /** スレッド処理を停止し、終了 */
    public void dispose()
    {
        // The thread exits at its next check of goflag, at most one tick of work plus one
        // clocktime sleep later.
        goflag = false;
    }

    /** Implement: 繰り返し処理の実体 */
    public void run()
    {
        Collection actorlistCL;
        Iterator actorlistIT;
        Actor actor;
        while(goflag)
        {
         if(!sleepflag) {
          //サービスルーチン
            actorlistCL=actorlist.values();
            actorlistIT = actorlistCL.iterator();
            //フラグの切り替えと直前の位置・角度の保存
            while (actorlistIT.hasNext())
            {
                actor = (Actor) actorlistIT.next();

                //Flagの切り替えSTEP
                // A finished slide is handed on as a direct set, so the interpolators draw it at
                // its end even when no frame fell after the alpha ended.
                if (actor.getPosFlag() == 3) {
                    actor.setPosFlag(-1);
                }
                if (actor.getAngFlag() == 3) {
                    actor.setAngFlag(-1);
                }

                // Saved before any actor acts, so every old pose belongs to the start of this tick
                // whatever order the actors act in.
                actor.setOldPosition(actor.getPosition());
                actor.setOldAngle(actor.getAngle());

            }
            // preTurn and postTurn are empty hooks for subclasses, run between the passes.
            preTurn();
            actorlistIT = actorlistCL.iterator();
            while (actorlistIT.hasNext())
            {
                //各Actorの行動処理
                actor = (Actor)actorlistIT.next();
                actor.doActing();

            }
            postTurn();
            actorlistIT = actorlistCL.iterator();
            while (actorlistIT.hasNext())
            {
                //行動後のフラグの切り替え
                actor = (Actor)actorlistIT.next();

                // Only flag value 1 advances to 2, after every actor has acted; other values pass
                // through unchanged.
                if (actor.getPosFlag() == 1) {
                    actor.setPosFlag(2);
                }
                if (actor.getAngFlag() == 1) {
                    actor.setAngFlag(2);
                }

            }
            //更新処理
            positioninterpolator.move(true);
            angleinterpolator.move(true);
          }
        //再呼び出しの間隔
            try{
                   // Sleeps a fixed clocktime after the work, so the real period is clocktime plus
                   // the tick's work, and paused loops still sleep here; an interrupt only cuts
                   // one sleep short.
                   Thread.sleep(clocktime);
            }
            catch(InterruptedException e){
            }
        }
    }

    /** 各Actorの行動処理の前の処理。 */
    public void preTurn()
    {
    }

    /** 各Actorの行動処理の後の処理。 */
    public void postTurn()
    {
    }

}
