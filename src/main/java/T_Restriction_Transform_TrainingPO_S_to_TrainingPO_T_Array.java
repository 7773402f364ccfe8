/*
 * Gives the target side's restriction table through the Restrictions interface, as one shared
 * static map that starts empty.
 */
import com.contivo.mixedruntime.model.Restrictions;

import java.util.HashMap;
import java.util.Map;

public class T_Restriction_Transform_TrainingPO_S_to_TrainingPO_T_Array implements Restrictions
{

  public static final Map<String, String[][]> RESTRICTIONS = new HashMap<>();

    @Override
    public Map<String, String[][]> getRestrictions()
    {
        return RESTRICTIONS;
    }
}
