package Stage3D;

import DataPack.DataPack_2;

import javax.media.j3d.VirtualUniverse;

import org.junit.After;
import org.junit.Before;

/** A stage on a shared universe, with builders for command packs. */
public abstract class StageTestBase {
  /**
   * Shared by every stage the tests make; each stage is disposed after its test.
   */
  static final VirtualUniverse UNIVERSE=new VirtualUniverse();
  protected Stage stage;

  /** A camera man that keeps the events it catches. */
  public static class Recorder extends CameraMan{
    final java.util.List<DataPack_2> events=new java.util.ArrayList<>();
    public void catchEvent(DataPack_2 pack){events.add(pack);}
  }

  @Before public void makeStage(){
    // 20 ms a tick, which the tests' numbers assume: for example, 50 units a second is one unit a
    // tick.
    stage=new Stage(UNIVERSE,20);
    stage.setActorType("actor",Actor.class);
    stage.setActorType("group",ActorGroup.class);
  }

  @After public void disposeStage(){stage.dispose();}

  /** An option pack; null parts stay empty. */
  static DataPack_2 opt(int[] ints,double[] doubles,String... strings){
    DataPack_2 p=new DataPack_2();
    if(ints!=null)p.setIntData(ints);
    if(doubles!=null)p.setDoubleData(doubles);
    // Strings are always set; with none, the varargs give an empty array.
    p.setStringData(strings);
    return p;
  }

  /** The option pack with these packs nested in it. */
  static DataPack_2 with(DataPack_2 option,DataPack_2... nested){
    // Sets the packs on the given option itself and returns it without copying.
    option.setDataPack(nested);
    return option;
  }

  static int[] ints(int... i){return i;}
  static double[] doubles(double... d){return d;}

  /** A command: its key and the option packs for the acting's setOption. */
  static DataPack_2 cmd(String key,DataPack_2... options){
    DataPack_2 p=new DataPack_2();
    p.setStringData(new String[]{key});
    p.setDataPack(options);
    return p;
  }

  /** Adds an actor of the given type through the stage manager's add command. */
  Actor add(String type,String name,DataPack_2... commands){
    stage.execCommand(cmd("add",with(opt(null,null,type,name),commands)));
    // Null when the add failed, for example for an unknown type.
    return stage.getActor(name);
  }

  /**
   * Runs the actor's ticks on the calling thread, apart from the stage loop.
   */
  static void ticks(Actor actor,int n){for(int i=0;i<n;i++)actor.doActing();}

  /** Polls the condition for up to ten seconds. */
  static boolean eventually(java.util.function.BooleanSupplier condition) throws InterruptedException{
    // 500 polls 20 ms apart make the ten seconds.
    for(int i=0;i<500;i++){if(condition.getAsBoolean())return true;Thread.sleep(20);}
    return false;
  }
}
