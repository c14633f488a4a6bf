/*
 * Turns the owning actor gradually toward a target orientation, moving each axis by at most one
 * angular step per clock tick. setOption picks the target (another actor, a point, a direction or
 * explicit angles) and converts turns per second into radians per tick. Each doActing recomputes
 * the target angle r, steps the left-right angle (y) and the up-down angle (x), and applies the
 * result with turnAngle. longFlag and latiFlag record which axes are done, and the action ends
 * once both are set.
 */
package Stage3D;

import DataPack.DataPack_2;

import javax.vecmath.Vector3d;

/**
 *  方向転換
 *
 **/
public class ActTurn extends Acting{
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
	// trueなら上下の転換は終了
	private boolean latiFlag;
	// trueなら左右の転換は終了
	private boolean longFlag;
	private int mode;

	/**
	 *  (free実行時)Actorへ方向転換
	 *
	 *  @param  pack               転換方向
	 *  @return                    成功[true] 失敗[false]
	 */
	public boolean setOption(DataPack_2[] pack){
		setIsActive(false);
		DataPack_2 pack_ = pack[0];
		int[]      intdata    = pack_.getIntData();
		double[]   doubledata = pack_.getDoubleData();
		String[]   data       = pack_.getStringData();
		if(intdata.length<1){return false;}
		if(intdata[0]==0){
			if(intdata.length<2){return false;}
			if(data.length<1){return false;}
			if(doubledata.length<1){return false;}
			target = this.getStage().getActor(data[0]);
			if(target==null){return false;}
			// For example, 0.5 turns per second with a 50 ms clock gives 2π × 0.5 × 0.05 ≈ 0.157
			// rad per tick.
			this.Speed = 2*Math.PI*doubledata[0]*(getStage().getClockTime()/1000.0);
			if(intdata[1]==0){lock = false;}else{lock = true;}
			mode = 0;
                // 座標に向ける
		}else if(intdata[0]==1){
			if(intdata.length<2){return false;}
			if(doubledata.length<4){return false;}
			double x = doubledata[0];
			double y = doubledata[1];
			double z = doubledata[2];
			point = new Vector3d(x,y,z);
			this.Speed = 2*Math.PI*doubledata[3]*(getStage().getClockTime()/1000.0);
			if(intdata[1]==0){lock = false;}else{lock = true;}
			mode = 1;
                // 指定方向に向ける
		}else if(intdata[0]==2){
			if(doubledata.length<4){return false;}
			double x = doubledata[0];
			double y = doubledata[1];
			double z = doubledata[2];
			dir = new Vector3d(x,y,z);
			this.Speed = 2*Math.PI*doubledata[3]*(getStage().getClockTime()/1000.0);
			lock = false;
			mode = 2;
                // 任意の姿勢角
		}else if(intdata[0]==3){
			if(doubledata.length<3){return false;}
			r.x = doubledata[0];
			r.y = doubledata[1];
			this.Speed = 2*Math.PI*doubledata[2]*(getStage().getClockTime()/1000.0);
			lock = false;
			mode = 3;
                // 左右の任意の角に向ける
		}else if(intdata[0]==4){
			if(doubledata.length<2){return false;}
			r.y = doubledata[0];
			this.Speed = 2*Math.PI*doubledata[1]*(getStage().getClockTime()/1000.0);
			lock = false;
			mode = 4;
			latiFlag = true;
                //　上下の任意の角
		}else if(intdata[0]==5){
			if(doubledata.length<2){return false;}
			r.x = doubledata[0];
			this.Speed = 2*Math.PI*doubledata[1]*(getStage().getClockTime()/1000.0);
			lock = false;
			mode = 5;
			longFlag = true;
		}else{
			return false;
		}
                // -PI〜PIの範囲に修正
		if(Math.PI < r.x){
			r.x = (r.x+Math.PI)%(2*Math.PI) - Math.PI;
		}else if(r.x < -Math.PI){
			r.x = (r.x-Math.PI)%(2*Math.PI) + Math.PI;
		}
		if(Math.PI < r.y){
			r.y = (r.y+Math.PI)%(2*Math.PI) - Math.PI;
		}else if(r.y < -Math.PI){
			r.y = (r.y-Math.PI)%(2*Math.PI) + Math.PI;
		}
		setIsActive(true);
		return true;
	}

	public boolean doActing(){
		if(getInterruptedFlag()!=0){
			setIsActive(false);
			return false;
		}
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
			r.x = Rotation.x;
		}else if(mode==5){
			r.y = Rotation.y;
		}
		double tmpd;
		double angd;
                // 左右の向き
		if(!longFlag){
			tmpd = Rotation.y;
			// The difference is wrapped so the actor turns the short way round. For example, going
			// from 3.0 to -3.0 is a turn of +0.283, not -6.0.
			angd = r.y - Rotation.y;
			if(Math.PI <= angd){
				angd = (angd+Math.PI)%(2*Math.PI) - Math.PI;
			}else if(angd< (-Math.PI)){
				angd = (angd-Math.PI)%(2*Math.PI) + Math.PI;
			}
			// Within half a step the angle snaps to the target, which avoids swinging back and
			// forth around it. Without lock this axis is then marked done, while with lock it
			// keeps tracking the target.
			if(Math.abs(angd)<=(Speed/2)){
				Rotation.y = r.y;
				if(!lock) longFlag = true;
			}else{
				if(angd>0){
					tmpd += Speed;
				}else{
					tmpd -= Speed;
				}
				Rotation.y = tmpd;
			}
		}
                // 上下の向き
		if(!latiFlag){
			angd = r.x - Rotation.x;
			if(Math.PI < angd){
				angd =(angd+Math.PI)%(2*Math.PI) - Math.PI ;
			}else if(angd < (-Math.PI)){
				angd =(angd-Math.PI)%(2*Math.PI) + Math.PI ;
			}
			// The same rule applies to the up-down axis: snap within half a step, otherwise move
			// one full step toward the target.
			if(Math.abs(angd)<Speed/2){
				Rotation.x = r.x;
				if(!lock) latiFlag = true;
			}else if(angd>0){
				Rotation.x+=Speed;
			}else{
				Rotation.x-=Speed;
			}
		}
		getTargetActor().turnAngle(Rotation);
		// 終了する場合
		if(latiFlag && longFlag){
			setIsActive(false);
		}
		// Always returns true, so a turn uses up the whole tick even on the call where it
		// finishes.
		return true;
	}
}
