/*
 * Actor places one object in a Java3D scene through a BranchGroup that holds a single
 * TransformGroup, and keeps target and start values for its position and angle. Commands arrive as
 * DataPack_2 objects: createActing looks up the first string in a name-to-class map, builds an
 * Acting bound to this actor, and interpret puts it on one of several ActingList queues that
 * doActing steps. setPosition, movePosition, setAngle and turnAngle only store targets and set
 * flags. The interpolators read those flags each frame and write the transform through
 * transPosition and transAngle. getRotation, getDirection and the rehash methods read values back
 * from the transform.
 */
package Stage3D;

import DataPack.DataPack_2;

import java.util.HashMap;

import javax.media.j3d.BadTransformException;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

public class Actor {
  private String actorName;

  /**
   * Fixes the number of queues when init sizes the array, so every queue index passed to
   * addActing, getStatus(int) or getActingInQueue(int) must lie in 0..threads-1.
   */
  private int threads=5;//Default Thread number
  private ActingList[] theActingList;//Acting命令の待ち行列
  private Stage stage;  //このアクタが所属するステージ。
  /**
   * Maps a command name to an Acting subclass; calling setActing again with an existing key
   * replaces the default class.
   */
  private HashMap availableActing=new HashMap();

  private BranchGroup mainBG=new BranchGroup();
  private TransformGroup mainTG=new TransformGroup();
  private Vector3d position=new Vector3d();
  //以下、positionの補間の為の追加情報
  private Vector3d oldposition=new Vector3d();//補間前の座標
  private Vector3d oldangle=new Vector3d();
  private Vector3d angle=new Vector3d();
  /**
   * -1 means the position was set directly; the interpolator then applies it at once and resets to
   * 0. movePosition sets 1, which Stage.run turns into 2 after the turn; the interpolators act on 2
   * (first frame, then 3) and 3 (following frames), which Stage.run turns into -1 at the next turn.
   */
  private int posflag=0;//後述するposition,oldpositionの更新時に使用するフラグ。
  /**
   * Follows the same -1/0/1/2/3 cycle as posflag, driven by setAngle and turnAngle.
   */
  private int angflag=0;//後述するangle,oldangleの更新時に使用するフラグ。

  public Actor(){
    init();
  }

  private void init(){
    //Initialization of Acting
    theActingList=new ActingList[threads];
    for(int i=0;i<threads;i++){
      theActingList[i]=new ActingList();
   }


    // Java3D requires capability bits to be set before a node goes live; transform read and write
    // are needed because getRotation, setRotation and transPosition use the transform while the
    // scene runs.
    mainBG.setCapability(BranchGroup.ALLOW_DETACH);
    mainBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    mainTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    mainTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    mainTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
    mainTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    mainTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

    //Default Acting List
    setActing("queue",ActEnQueue.class);
    setActing("add",ActAddActor.class);
    setActing("wait",ActWait.class);
    setActing("say",ActSay.class);
    setActing("move",ActMove.class);
    setActing("turn",ActTurn.class);
    setActing("interrupt",ActInterrupt.class);
    setActing("setPosition",ActSetPosition.class);
    setActing("setAngle",ActSetAngle.class);
    setActing("throwEvent",ActThrowEvent.class);

    mainBG.addChild(mainTG);
  }

  void setStage(Stage aStage){stage=aStage;}
  void setName(String aName){actorName=aName;afterSetName();}

  /**
  *@returns Rotation 3x3 Matrix of the position of this actor
  */
  public Matrix3d getRotation(){
    Transform3D transform=new Transform3D();
    Matrix3d returnMatrix;
    returnMatrix=new Matrix3d();
    // The rotation-scale part is copied, so any scale in the transform comes back in the matrix; a
    // new matrix is returned on every call.
    mainTG.getTransform(transform);
    transform.getRotationScale(returnMatrix);

    return returnMatrix;
  }

  /**
  *@param 3x3 Matrix of the position of this actor
  */
  public void setRotation(Matrix3d ma){
    Transform3D transform=new Transform3D();
    mainTG.getTransform(transform);
    // Only the rotation is replaced; the translation already in the transform is kept.
    try{
      transform.setRotation(ma);
      mainTG.setTransform(transform);
    }catch(BadTransformException e){
      //ma が回転行列として復元できない場合にはこの例外が発生するので、
      //この場合は回転をリセットし、位置のみを設定し直す
      Transform3D tgd=new Transform3D();
      // The fallback uses the stored target position, which during a smooth move can differ from
      // the translation currently drawn.
      tgd.setTranslation(getPosition());
      mainTG.setTransform(tgd);
    }
    return;
  }

/**
*Angle Controll routine
*自分はある角度からある角度に回転し続ける。等々というときはこのroutinesを使う
*/
/*-------------------------------------------------------------------------*/
  void setAngFlag(int a){angflag=a;}
  int getAngFlag(){return(angflag);}
  public void turnAngle(Vector3d to){
    // After a direct setAngle that no frame has applied yet, the turn must start from that angle.
    // In the other states, oldangle already holds the start point.
    if(angflag==-1)oldangle.set(angle);
    angle.set(to);
    angflag=1;
    return;
  }
  /**
  *これは、Vector3d to の方向をZ軸プラス方向として回転させる
  *行列が得られたときに使うべし。
  */
  public void turnAngleVector(Vector3d to){
    // Throws NullPointerException if setStage has not been called, because getStage returns the
    // null field.
    turnAngle(getStage().getAngle(to));
  }
  /**
   * Copies are returned so callers cannot change the stored vectors.
   */
  public Vector3d getOldAngle(){return(new Vector3d(oldangle));}
  public Vector3d getAngle(){return(new Vector3d(angle));}
/*-------------------------------------------------------------------------*/

  /**
  *直接Agleを変更する場合に使う。
  */
  void setOldAngle(Vector3d to){oldangle.set(to);return;}
  /**
  *直接Agleを変更する場合に使う。
  */
  public void setAngle(Vector3d to){angle.set(to);angflag=-1;return;}
  /**
  *angleを直接Rotationに反映させる為に使う。
  */
  void transAngle(Vector3d to){setRotation(getStage().getRotation(to));return;}
  /**
  *こっちはToが回転行列ではなく、方向単位ベクトル(0,0,1)を回転行列で回転させた
  *先のベクトルという意味になっている。これに合うように回転させる為の行列を
  *作る為に使う。Angleを変える。現在のRotationは殺してしまう。
  */
  public void setAngleVector(Vector3d  to){setAngle(getStage().getAngle(to));}
/*-------------------------------------------------------------------------*/

/**
*Position Controll routine
*自分はある位置からある位置に移動し続ける。等々というときはこのroutinesを使う
*/
/*-------------------------------------------------------------------------*/
  void setPosFlag(int a){posflag=a;}
  int getPosFlag(){return(posflag);}
  void setOldPosition(Vector3d to){oldposition.set(to);return;}
  /**
  *setPosしたときは全く滑らかには移動しません。
  */
  public void setPosition(Vector3d to){position.set(to);posflag=-1;return;}
  /**
  *Positionを直接TransformGroupの平行移動に反映させる為に使う。
  */
  void transPosition(Vector3d to){
    Transform3D transform=new Transform3D();
    mainTG.getTransform(transform);
    transform.setTranslation(to);
    mainTG.setTransform(transform);
  }
  /**
  *こっちはPositionの滑らかな移動をサポートします。
  */
  public void movePosition(Vector3d to){
    // Example: setPosition(1,0,0) and then movePosition(3,0,0) before any frame gives old=(1,0,0)
    // and position=(3,0,0); at alpha 0.5 the interpolator places the actor at (2,0,0).
    if(posflag==-1){
      oldposition.set(position);
    }
    posflag=1;
    position.set(to);
    return;
  }
  Vector3d getOldPosition(){return(new Vector3d(oldposition));}
  public Vector3d getPosition(){return(new Vector3d(position));}
/*-------------------------------------------------------------------------*/

/**
*Vector3d getDirection()
*getRotation()の(0,0,1)倍
*@Returns GLOBAL
*/
/*---------------------------------------------------------------------------*/
  public Vector3d getDirection(){
    Vector3d tempVector=new Vector3d(0.0,0.0,1.0);

    // The actor's +Z axis is taken as its facing direction; normalizing removes any scale in the
    // rotation matrix.
    getRotation().transform(tempVector);
    tempVector.normalize();
    return(tempVector);
  }
/*---------------------------------------------------------------------------*/

/**
*void rehashPosition()
*この方法を使うとこのアクターのPositionをJava3Dからのマトリックスから取得します。
*/
/*---------------------------------------------------------------------------*/
  public void rehashPosition(){
    Vector3d tempVector=new Vector3d();
    Transform3D transform=new Transform3D();

    mainTG.getTransform(transform);
    // The translation is read from the live transform and stored through setPosition, which sets
    // the flag to -1, so the next frame reapplies the same translation.
    transform.get(tempVector);
    setPosition(tempVector);
    return;
  }
  public void rehashAngle(){
    setAngle(getStage().getAngle(getRotation()));
  }

/*---------------------------------------------------------------------------*/

  /**
  *自分を稼動するStageに登録した時にStageから呼び出されます。
  */
  void joinStage(Stage stagetogo){
    // The starting angle is set directly, so the angle interpolator applies it at once instead of
    // turning to it.
    setAngle(new Vector3d(Math.PI/2.0,0.0,0.0));
  }

  /**
  *アクターの名前が登録されたときに呼び出されます。
  */
  public void afterSetName(){return;}

  /**
  *アクターのもつActingListを返す。
  */
  public ActingList[] getActingList(){return(theActingList);}

  /**
   * Returns null for an empty string array, an unknown name, a class that cannot be built with
   * newInstance (for example one without an accessible no-argument constructor), or options that
   * setOption rejects. setOption runs last, after the name, command pack and target actor are set.
   */
  public Acting createActing(DataPack_2 pack){
  /**
  *DataPack_2でActorに与えれるActingの作成部
  */
    String[] a=pack.getStringData();
    if(a.length<1)return null;
    String name=a[0];
    Acting no;
    Class doIt=(Class)availableActing.get(name);
    if(doIt==null){
      System.out.println("no such Acting:"+a[0]);
      return(null);
    }

    try{
      no=(Acting)doIt.newInstance();
    }catch(Exception e){
      System.out.println(e);
      return(null);
    }

    no.setName(name);
    no.setCommandDataPack(pack);
    no.setTargetActor(this);
    if(!no.setOption(pack.getDataPack())){
      System.out.println("Bad options:"+pack.toString());
      return null;
    }

    return(no);
  }

  /**
  *Acting on queue
  */
  public void addActing(int queueNum,Acting ActingToDo){
    theActingList[queueNum].enQueue(-1,ActingToDo);
  }

  /**
  *自分の名前返す
  */
  public String getName(){return(new String(actorName));}
  /**
  *このアクターが所属するステージの参照を得る
  */
  public Stage getStage(){return(stage);}
  /**
  *各Thread毎のActingList(普通にQueueループする)をDoさせる
  */
  public void doActing(){
    // Queues are stepped in index order, one pass per call.
    for(int i=0;i<threads;i++)theActingList[i].doActing();
  }


  /**
  *アクターに命令を与えてActingを実行させるわけ。
  */
  public void interpret(DataPack_2 pack){
    interpret(pack,0);
  }
  /**
  *何番目のキューに入れるかを指定するバージョン
  */
  public void interpret(DataPack_2 pack,int List){
    // Any failure in createActing leaves nothing queued; only the printed message records it.
    Acting done;//常に必須となるActing

    done=createActing(pack);
    if(done==null)return;

    addActing(List,done);
  }

  /**
  *Acting型のクラスで、newInstance()で動くクラスをLocalにわたすことで実行可能になる。
  */
  public void setActing(String key,Class ind){
    // A class that is not an Acting is reported and not stored, so the map keeps its earlier entry
    // for that key.
    if(!Acting.class.isAssignableFrom(ind)){
      System.out.println("Error:Class"+ind.toString()+"is not super class of Acting");return;
    }
    availableActing.put(key,ind);
  }
  /**
  *Actingキーを消す
  */
  public void removeActing(String key){
	  availableActing.remove(key);
  }
  
  public void removeAllActing() {
	  // The defaults are dropped as well, so interpret rejects every command until setActing adds
	  // names again.
	  availableActing=new HashMap();
  }

  /**
  *This Actor owns TransformGroup
  *@Returns mainTG
  */
  public TransformGroup getTransformGroup(){
    return(mainTG);
  }

  /**
  *mainTGを子に持つBranchGroup
  *@Returns mainBG
  */
  public BranchGroup getBranchGroup(){
    return(mainBG);
  }
  /**
  *String Name of the queue
  *@returns Status as DataPack_2
  */
  public DataPack_2 getStatus(String queueName){
    // The first queue with a matching name wins; null is returned when none matches, and a null
    // queueName throws.
    for(int i=0;i<threads;i++)
      if(queueName.equals(theActingList[i].getName()))
        return(theActingList[i].getStatus());
    return null;
  }
  /**
  *int Number of thread
  */
  public DataPack_2 getStatus(int queueNum){
    return(theActingList[queueNum].getStatus());
  }
  //all status roughly
  public DataPack_2[] getStatuses(){
    // The array index matches the queue index.
    DataPack_2[] pack=new DataPack_2[threads];
    for(int i=0;i<threads;i++)pack[i]=theActingList[i].getStatus();
    return pack;
  }

  public Acting getActingInQueue(int queueNum){
    return(theActingList[queueNum].getFirstActing());
  }

  public Acting getActingInQueue(String queueName){
    for(int i=0;i<threads;i++)
      if(queueName.equals(theActingList[i].getName()))
        return(theActingList[i].getFirstActing());
    return null;
  }

}
