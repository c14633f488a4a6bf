/*
 * CameraMan is an Actor whose TransformGroup carries a ViewPlatform attached to a View with a
 * default physical body and environment, so moving or turning this actor moves the viewpoint.
 */
package Stage3D;

import DataPack.DataPack_2;

import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;

public class CameraMan extends Actor{
  //主にView系のActing、Viewの瞬間移動などを担当。
 private View view=new View();
 private ViewPlatform VP=new ViewPlatform();
 private PhysicalBody PB=new PhysicalBody();
 private PhysicalEnvironment PE=new PhysicalEnvironment();

  public CameraMan(){
    // Actor's constructor has already built the TransformGroup, so the platform can be attached
    // here.
    init();
  }
  private void init(){
    view.attachViewPlatform(VP);
    view.setPhysicalBody(PB);
    view.setPhysicalEnvironment(PE);

    this.getTransformGroup().addChild(VP);
  }

  public View getView(){
    return view;
  }

  public ViewPlatform getViewPlatform(){
    return VP;
  }

 public void catchEvent(DataPack_2 pack){
   System.out.println(pack.toString());
 }
}
