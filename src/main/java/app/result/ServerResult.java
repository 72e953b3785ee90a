/*
 * Extends BaseResult with server fields and derives status from them. isSuccess reads only
 * resultFlag, independent of the inherited succeeded flag. getCode falls back to "0" when
 * codeValue is null.
 */
package app.result;

import util.TextValidator;

/**
 * 服务器返回的类型
 */
public class ServerResult extends BaseResult{
    //成功标识，"1"表示成功
    public String resultFlag;
    public String title;
    public String subtitle;
    public String detail;
    public String extra;
    //错误码
    public String codeValue;
    //错误码对应的KEY
    public String errorCode;
    public String info;

    public String emptyText = "";

    /**
     * 请求是否成功
     * @return
     */
    public boolean isSuccess(){
        return "1".equals(resultFlag);
    }

    /**
     * 接口的code，为空时返回"0"
     * @return
     */
    public String getCode(){
        if(codeValue != null){
            return codeValue;
        }

        return "0";
    }



    /**
     * 根据errorCode获取错误类型
     * @return
     */
    public int getErrorType(){
        // Returns 1 only when succeeded is true and errorCode fails TextValidator, and 3 when the
        // request failed with reason APPKEY_ERROR; every other case returns 2. For example,
        // succeeded with a valid errorCode gives 2.
        if(succeeded){
            if(TextValidator.isValid(errorCode)){
                return 2;
            }else{
                return 1;
            }
        }else{
            if("APPKEY_ERROR".equals(reason)){
                return 3;
            }else{
                return 2;
            }

        }
    }
}
