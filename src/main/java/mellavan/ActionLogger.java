package mellavan;

import java.util.ArrayList;
import java.util.List;

/**
 * All state here is static, so every caller shares the same error, info and log lists until one of
 * the Clear methods empties them.
 */
public final class ActionLogger {    
    /**
     * Only AddLog checks this flag; errors and info messages are always recorded.
     */
    public static boolean Logging = false;
    private static List<String> _Errors = new ArrayList<String>();    
    private static List<String> _Info = new ArrayList<String>();
    private static List<String> _Logs = new ArrayList<String>();
    
    public static void AddError(String error){
        // Add error message
        _Errors.add(error);                
    }       
    
    public static boolean HasErrors(){
        // Check if there is an error
        if(_Errors.size() > 0){
            return true;
        }
        return false;        
    }
    
    /**
     * Returns the live list rather than a copy, so caller edits and later ClearErrors calls show
     * through it.
     */
    public static List<String> GetErrors(){
        // Get error messages
        return _Errors;        
    }
    
    public static void ClearErrors(){
        // clear error messages
        _Errors.clear();        
    }
    
    public static void AddInfo(String msg){
        // Add an action msg
        _Info.add(msg);        
    }
    
    public static boolean HasInfo(){
        // Check if there is an info msg
        if(_Info.size() > 0){
            return true;
        }
        return false;
    }
    
    public static List<String> GetInfo(){
        // Get action messages 
        return _Info;        
    }
        
    public static void ClearInfo(){
        // clear Info messages
        _Info.clear();        
    }
    
    
    //#region Logging functions
    
    public static void AddLog(String log) {
        // if logging is false then return
        if(!Logging)
            return;
        
        // Add a log
        _Logs.add(log);        
    }
    
    public static List<String> GetLogs(){
        // return list of logs
        return _Logs;
    }
    
    /**
     * Each entry gets a leading comma, so logs "a" and "b" give ",a,b"; with no logs the result is
     * "".
     */
    public static String GetLogMessage(){
        String logMessages = "";

        // loop through logs and append each one, prefixed by a comma
        for (int x = 0; x < _Logs.size(); x++){
            logMessages += "," + _Logs.get(x);
        } 
        
        return logMessages;        
    }
    
    public static void ClearLog(){
        // Clear logs
        _Logs.clear();
    }
    //#endregion
}
