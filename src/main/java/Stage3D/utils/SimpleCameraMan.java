package Stage3D.utils;

import Stage3D.Actor;
import Stage3D.CameraMan;

import javax.vecmath.Vector3d;

/**
 * Camera actor steered by the ActCamSet* actings. Mode 0 is a free camera; any other mode moves
 * the camera to its view (actor or point) and faces its target (actor or point), once after each
 * change, or every tick while the matching lock is on.
 */
public class SimpleCameraMan extends CameraMan {
  private int mode=0;
  private Vector3d viewPoint;
  private Actor viewActor;
  private boolean viewLock;
  // true until the view has been applied once since it was last set
  private boolean viewChanged;
  private Vector3d targetPoint;
  private Actor targetActor;
  private boolean targetLock;
  private boolean targetChanged;

  public SimpleCameraMan(){
    setActing("setCamMode",ActCamSetCamMode.class);
    setActing("setCamViewPoint",ActCamSetCamViewPoint.class);
    setActing("setCamViewActor",ActCamSetCamViewActor.class);
    setActing("setCamViewLock",ActCamSetCamViewLock.class);
    setActing("setCamTargetPoint",ActCamSetCamTargetPoint.class);
    setActing("setCamTargetActor",ActCamSetCamTargetActor.class);
    setActing("setCamTargetLock",ActCamSetCamTargetLock.class);
  }

  /**
   * A mode change marks both as changed, so in a nonzero mode both are applied on the next tick.
   */
  public void setCameraMode(int mode){this.mode=mode;viewChanged=true;targetChanged=true;}
  public void setCamViewPoint(Vector3d point){viewPoint=point;viewChanged=true;}
  public void setCamViewActor(Actor actor){viewActor=actor;viewChanged=true;}
  /**
   * A lock marks no change; turning it off leaves the camera where the last apply put it.
   */
  public void setCamViewLock(boolean lock){viewLock=lock;}
  public void setCamTargetPoint(Vector3d point){targetPoint=point;targetChanged=true;}
  public void setCamTargetActor(Actor actor){targetActor=actor;targetChanged=true;}
  public void setCamTargetLock(boolean lock){targetLock=lock;}

  public void doActing(){
    super.doActing();
    // Mode 0 still runs the queued actings above, so settings arrive while the camera stays free.
    if(mode==0)return;
    // A set actor wins over the point and is read fresh each tick. A null actor falls back to the
    // point.
    Vector3d view=viewActor!=null?viewActor.getPosition():viewPoint;
    if(view!=null&&(viewLock||viewChanged)){
      movePosition(view);
      viewChanged=false;
    }
    Vector3d target=targetActor!=null?targetActor.getPosition():targetPoint;
    if(target!=null&&(targetLock||targetChanged)){
      // Copied so the subtraction leaves the stored point, or the actor's returned vector,
      // unchanged.
      target=new Vector3d(target);
      // The view is applied first, so the direction is taken from the new position. For example, a
      // target at (1,0,-5) seen from (1,0,0) gives (0,0,-5).
      target.sub(getPosition());
      turnAngleVector(target);
      targetChanged=false;
    }
  }
}
