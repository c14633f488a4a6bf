/*
 * Camera acting that reads an x, y, z target point from the first option's doubles and hands it to
 * the camera once on the next doActing.
 */
package Stage3D.utils;

import DataPack.DataPack_2;

import javax.vecmath.Vector3d;

public class ActCamSetCamTargetPoint extends SimpleCamActing {

    private Vector3d position;

    public ActCamSetCamTargetPoint()
    {

    }

    public boolean  setOption(DataPack_2[] option)
    {
        setIsActive(false);
        // Unlike the int variants, an empty option array is also checked; each failure returns
        // false with the acting left inactive.
        if(option.length<1)
        {
            return false;
        }
        double[] vec = option[0].getDoubleData();
        if(vec.length<3)
        {
            return false;
        }
        // Only the first three doubles are used; any extras are ignored.
        double x = vec[0];
        double y = vec[1];
        double z = vec[2];
        position = new Vector3d(x, y, z);
        setIsActive(true);
        return true;
    }


    public boolean doActing()
    {
        if(getInterruptedFlag() != 0)
        {
            setIsActive(false);

            return false;
        }
        getTargetCamera().setCamTargetPoint(position);
        setIsActive(false);
        return false;
    }

    public void interrupted(int interruptedMessage)
    {
        if(interruptedMessage!=0)
        {
            setIsActive(false);

        }
    }

}
