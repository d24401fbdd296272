/*
 * Describes an address-suggestion request: the text to match, a city filter, a street filter, a
 * cap on how many results come back, and the auth record. Getters and setters only store values.
 * createFrom maps every field one-to-one onto the webAPIv2 request and converts only the auth
 * record, through ParamReqAuthRec.createFrom.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqSuggestAdr implements Serializable
    {
	private static final long serialVersionUID = 1L;

        ParamReqAuthRec authrec;              // Индетификация запроса
        String template;                      // Что требуется найти
        int filtercityid;                     // Идекс города в каталоге 0 - все города
        int filterulicaid;                    // Индекс улицы в каталоге 0 - все улицы
        int limit;                            // Сколько вернуть адресов

        public ParamReqAuthRec getAuthrec() 
            { 
                return authrec; 
            }
        public void setAuthrec(ParamReqAuthRec authrec) 
            { 
                this.authrec = authrec; 
            }
        public String getTemplate() 
            { 
                return template; 
            }
        public void setTemplate(String template) 
            { 
                this.template = template; 
            }
        public int getLimit() 
            { 
                return limit; 
            }
        public void setLimit(int limit) 
            { 
                this.limit = limit; 
            }
        public int getFiltercityid()
            { 
                return filtercityid; 
            }
        public void setFiltercityid(int filtercityid) 
            {
                this.filtercityid = filtercityid;
            }
        public int getFilterulicaid() 
            {
                return filterulicaid;
            }
        public void setFilterulicaid(int filterulicaid)
            {
                this.filterulicaid = filterulicaid; 
            }
        
        /**
         * Nested objects print through their own toString, and a null auth record or template
         * prints as the text null.
         */
        @Override
        public String toString() 
            {
                return "ParamReqSuggestAdr [authrec=" + authrec
                + ", template=" + template + ", filtercityid=" + filtercityid+", filterulicaid=" + filterulicaid+", limit=" + limit+"]";
            }
        /**
         * A null source gives null. The int fields are copied as they stand, so an unset filter
         * arrives on the v2 side as 0, which the field comments give as "no filter". An unset
         * limit also arrives as 0, and nothing here replaces it with a default.
         */
        static public lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr createFrom(ParamReqSuggestAdr src)
            {
                if(src == null){
                    return null;
                }
                lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr dst = new lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr();
                dst.setAuthrec(lime.taxi.taxiclient.webAPIv1.ParamReqAuthRec.createFrom(src.getAuthrec()));
                dst.setTemplate(src.getTemplate());
                dst.setFiltercityid(src.getFiltercityid());
                dst.setFilterulicaid(src.getFilterulicaid());
                dst.setLimit(src.getLimit());
                return dst;
            }
    }
