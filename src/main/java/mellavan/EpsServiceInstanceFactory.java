/*
 * Builds a JavaPOS service object by reflection from a registry entry that carries the four
 * properties the editor writes. A missing property or a reflection failure logs a numbered error
 * and returns null.
 */
package mellavan;

import com.bxl.loader.ServiceInstanceFactory;
import com.bxl.services.CommonService;

import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

public class EpsServiceInstanceFactory extends ServiceInstanceFactory
    implements JposServiceInstanceFactory
{

    public EpsServiceInstanceFactory()
    {
    }

    public JposServiceInstance createInstance(String logicalName, JposEntry jposEntry)
    {
        JposServiceInstance result = null;
        // Only the presence of the four keys is checked, not their values.
        if(!jposEntry.hasPropertyWithName("serviceClass") || !jposEntry.hasPropertyWithName("deviceCategory") || !jposEntry.hasPropertyWithName("deviceBus") || !jposEntry.hasPropertyWithName("address"))
        {
        	ActionLogger.AddError("123. Could not establish a connection to the corresponding JavaPOS Service.");
            return null;
        }
		try {
			// Needs an accessible no-argument constructor. The object is cast to both
			// JposServiceInstance and CommonService, then receives this same entry.
			result = (JposServiceInstance) Class.forName((String)jposEntry.getPropertyValue("serviceClass")).newInstance();
			((CommonService) result).setJposEntry(jposEntry);
			return result;
		} catch (InstantiationException e) {
			ActionLogger.AddError("120. " + e.getMessage());
			return null;
		} catch (IllegalAccessException e) {
			ActionLogger.AddError("121. " + e.getMessage());
			return null;
		} catch (ClassNotFoundException e) {
			ActionLogger.AddError("122. " + e.getMessage());
			return null;
		}
    }
}
