/*
 * Sets the owning actor's orientation in a single step, with no gradual turning. setOption stores
 * a target actor, a point, a direction or explicit angles, depending on intData[0]. doActing then
 * turns that into an angle vector r and applies it with setAngle. In r, x is the up-down angle and
 * y is the left-right angle.
 */
package Stage3D;

import DataPack.DataPack_2;

import javax.vecmath.Vector3d;

/**
 *  姿勢方向転換
 *
 **/
public class ActSetAngle extends Acting{
	// 向ける先のActorの参照
	private Actor target;
	// 目標点
	private Vector3d point;
	// 転換方向
	private Vector3d dir;
	// 転換したい角度を代入する
	private Vector3d r = new Vector3d();
	private double Speed;
	private boolean lock;
	private boolean latiFlag;
	private boolean longFlag;
	private int mode;

	/**
	 *  (free実行時)activeをtrueにする
	 *
	 *  @param  pack               向ける方向を表すデータ
	 *  @return                    成功[true] 失敗[false]
	 */
	public boolean setOption(DataPack_2[] pack){
		setIsActive(false);
		DataPack_2 pack_ = pack[0];
		int[]      intdata    = pack_.getIntData();
		double[]   doubledata = pack_.getDoubleData();
		String[]   data       = pack_.getStringData();
		if(intdata.length<1){return false;}
                // Actorに向ける
		if(intdata[0]==0){
			if(data.length<1){return false;}
			target = this.getStage().getActor(data[0]);
			if(target==null){return false;}
			mode = 0;
                // 座標に向ける
		}else if(intdata[0]==1){
			if(doubledata.length<3){return false;}
			double x = doubledata[0];
			double y = doubledata[1];
			double z = doubledata[2];
			point = new Vector3d(x,y,z);
			mode = 1;
                // 指定方向に向ける
		}else if(intdata[0]==2){
			if(doubledata.length<3){return false;}
			double x = doubledata[0];
			double y = doubledata[1];
			double z = doubledata[2];
			dir = new Vector3d(x,y,z);
			mode = 2;
                // 任意の姿勢角
		}else if(intdata[0]==3){
			if(doubledata.length<2){return false;}
			// Mode 3 takes both angles as given: doubleData[0] becomes r.x and doubleData[1]
			// becomes r.y.
			r.x = doubledata[0];
			r.y = doubledata[1];
			mode = 3;
                // 左右の任意の角に向ける
		}else if(intdata[0]==4){
			if(doubledata.length<1){return false;}
			r.y = doubledata[0];
			mode = 4;
                // 上下の任意の角に向ける
		}else if(intdata[0]==5){
			if(doubledata.length<1){return false;}
			r.x = doubledata[0];
			mode = 5;
		}else{
			return false;
		}
		setIsActive(true);
		return true;
	}

	public boolean doActing(){
		if(getInterruptedFlag()!=0){
			setIsActive(false);
			return false;
		}
		// Modes 0 and 1 recompute the direction on every call, so they use the positions current
		// at that tick.
		Vector3d Rotation = getTargetActor().getAngle();
		if(mode==0){
                        // 向けられる目標点
			dir = target.getPosition();
			dir.sub(getTargetActor().getPosition());
			r = getStage().getAngle(dir);
		}else if(mode==1){
			dir = new Vector3d(point);
			dir.sub(getTargetActor().getPosition());
			r = getStage().getAngle(dir);
		}else if(mode==2){
			r = getStage().getAngle(dir);
		}else if(mode==4){
			// Modes 4 and 5 each change only one axis and copy the other from the current angle,
			// so that axis stays as it is.
			r.x = Rotation.x;
		}else if(mode==5){
			r.y = Rotation.y;
		}
		getTargetActor().setAngle(r);
		// Returns false so the owning queue can run the next acting in the same tick.
		setIsActive(false);
		return false;
	}

	/**
	 * Any nonzero type ends the action; type 0 leaves it running.
	 */
	public void interrupted(int type){
		if(type!=0) setIsActive(false);
	}
}
