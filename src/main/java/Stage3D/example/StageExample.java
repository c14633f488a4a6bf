package Stage3D.example;

import DataPack.DataPack_2;
import Stage3D.Actor;
import Stage3D.Stage;
import Stage3D.utils.SimpleCameraMan;

import com.sun.j3d.utils.geometry.ColorCube;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.VirtualUniverse;

/**
 * A short scene: two cubes, one walking away, the other saying hello and turning after it, and a
 * camera that keeps facing the walker. Runs until the window is closed.
 */
public class StageExample {

  /** The example's actor type: a colour cube on the actor's TransformGroup. */
  public static class Cube extends Actor{
    /**
     * ColorCube's scale is half the edge, so each cube is 0.6 units across.
     */
    public Cube(){getTransformGroup().addChild(new ColorCube(0.3));}
  }

  /** A pack of the given parts; nested packs go last. */
  static DataPack_2 pack(int[] ints,double[] doubles,String[] strings,DataPack_2... packs){
    DataPack_2 p=new DataPack_2();
    p.setIntData(ints);
    p.setDoubleData(doubles);
    p.setStringData(strings);
    p.setDataPack(packs);
    return p;
  }

  /** A command: the acting's key and its option packs. */
  static DataPack_2 command(String key,DataPack_2... options){
    // The key is the only string; the options become nested packs.
    return pack(new int[0],new double[0],new String[]{key},options);
  }

  static DataPack_2 option(int[] ints,double[] doubles,String... strings){
    return pack(ints,doubles,strings);
  }

  /** The stage manager's queue command: the acting goes to the named actor's first queue, last. */
  static DataPack_2 queue(String actor,DataPack_2 acting){
    // An int of -1 appends the acting to the end of the queue; ActingQueueTest shows 0 puts it at
    // the front. The acting rides as the option's nested pack.
    return command("queue",pack(new int[]{-1},new double[0],new String[]{actor},acting));
  }

  public static void main(String[] args){
    Stage stage=new Stage(new VirtualUniverse());
    SimpleCameraMan camera=new SimpleCameraMan();
    // The camera man becomes the actor named StageCameraMan, which the queue commands below
    // address.
    stage.setStageCameraMan(camera);
    Canvas3D canvas=new Canvas3D(SimpleUniverse.getPreferredConfiguration());
    camera.getView().addCanvas3D(canvas);
    Frame frame=new Frame("Stage3D example");
    frame.add(canvas);
    frame.setSize(640,480);
    frame.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
        // The stage's loop is stopped before the window goes and the VM exits.
        stage.dispose();
        frame.dispose();
        System.exit(0);
      }
    });
    // The type must be registered before an add command names it; an unknown type adds nothing.
    stage.setActorType("cube",Cube.class);

    // red is added with nested commands: its place, then a line of two seconds
    stage.execCommand(command("add",pack(new int[0],new double[0],new String[]{"cube","red"},
        command("setPosition",option(new int[0],new double[]{-2,0,0})),
        command("say",option(new int[]{2000,0,2},new double[0],"Hello, blue!")))));
    stage.execCommand(command("add",option(new int[0],new double[0],"cube","blue")));
    // blue walks to a point at half a unit a second; red then turns to keep facing it
    stage.execCommand(queue("blue",command("move",option(new int[]{1},new double[]{2,0,-3,0.5}))));
    // Mode 0 faces the named actor, the second int 1 keeps tracking it, and 0.25 is a quarter turn
    // a second. It is queued behind red's say, so it starts once the line ends.
    stage.execCommand(queue("red",command("turn",option(new int[]{0,1},new double[]{0.25},"blue"))));
    // the camera looks from above and behind, and keeps facing blue
    String cam="StageCameraMan";
    stage.execCommand(queue(cam,command("setCamViewPoint",option(new int[0],new double[]{0,3,8}))));
    stage.execCommand(queue(cam,command("setCamTargetActor",option(new int[0],new double[0],"blue"))));
    // With the lock on, the camera turns to blue every tick, not just once.
    stage.execCommand(queue(cam,command("setCamTargetLock",option(new int[]{1},new double[0]))));
    // Until a nonzero mode is set, the camera stays free and ignores the settings above. Setting
    // it marks view and target as changed, so both apply on the next tick.
    stage.execCommand(queue(cam,command("setCamMode",option(new int[]{1},new double[0]))));

    frame.setVisible(true);
    stage.start();
  }
}
