/*
 * Places the owning actor at the fixed coordinates taken from the first three doubles of the first
 * pack. This happens once, on the first doActing.
 */
package Stage3D;

import DataPack.DataPack_2;

import javax.vecmath.Vector3d;

/**
 *  位置をセット
 *
 **/
public class ActSetPosition extends Acting{
	private Vector3d vec;
	/**
	 *  (free実行時)Actorの位置をセットする。
	 *  @param  pack               座標
	 *  @return                    成功[true] 失敗[false]
	 */
	public boolean setOption(DataPack_2[] pack){
		setIsActive(false);
		double[] doubledata = pack[0].getDoubleData();
		if(doubledata.length<3){setIsActive(false);return false;}
		double x = doubledata[0];
		double y = doubledata[1];
		double z = doubledata[2];
		vec = new Vector3d(x,y,z);
		setIsActive(true);
		return true;
	}

	public boolean doActing(){
		getTargetActor().setPosition(vec);
		setIsActive(false);
		// Returning false lets the queue move straight on to the next acting.
		return false;
	}
}
