/*
 * Creates a new actor on the stage from the first pack, which must carry at least two strings. The
 * actor is added to the stage during setOption but is only made visible on the next doActing,
 * which then ends at once.
 */
package Stage3D;

import DataPack.DataPack_2;

/**
 *  新しいActor追加
 *
 **/
public class ActAddActor extends Acting{
	private Actor newActor;
	public boolean setOption(DataPack_2[] pack){
		setIsActive(false);
		if(pack.length<1){return false;}
		DataPack_2 pack_ = pack[0];
		// Any pack with fewer than two strings is rejected before the stage is asked to build
		// anything, so no actor is created.
		if(pack_.getStringData().length<2){return false;}
                // 新しいActor追加
		newActor = this.getStage().getNewActor(pack_);
		if(newActor==null){return false;}
                // Stageに追加
		getStage().addActor(newActor);
		setIsActive(true);
		return true;
	}
	public boolean doActing(){
                // そのActorを可視化
                getStage().setVisible(newActor,true);
                // 行動終了
		setIsActive(false);
		return false;
	}
}
