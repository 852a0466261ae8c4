/*
 * Converts a parsed bridge message bean into a CoMessage that holds English and Chinese text per
 * key. The caller chooses between the default message array and the regular one. Each non-null
 * entry becomes a MessagePairs whose texts come from the entry's CDATA sections, with an empty
 * string for a missing section. A null bean or a null array returns a CoMessage whose message list
 * was never set, while an empty array gives an empty list.
 */
package com.ralritia.footballchannel;

import com.ralritia.footballchannel.bean.fingerprint.coMessage.BridgeMessageBean;
import com.ralritia.footballchannel.bean.fingerprint.coMessage.CDataSection;
import com.ralritia.footballchannel.bean.fingerprint.coMessage.Message;
import com.ralritia.hkjcstring.message.CoMessage;
import com.ralritia.hkjcstring.message.MessageList;
import com.ralritia.hkjcstring.message.MessagePairs;

public class BridgeModuleHelper {

    public static CoMessage getCoMessageByJsonModel(BridgeMessageBean jsonModel, boolean isDefaultMessage){
        CoMessage coMessage = new CoMessage();
        if(jsonModel == null){
            return coMessage;
        }

        Message[] messages = null;
        if (isDefaultMessage){
            messages = jsonModel.getDefaultMessage();
        }else{
            messages = jsonModel.getMessage();
        }

        if (messages != null){
            //coMessage初始化
            coMessage.setMessages(new MessageList());
            //message转disMessage
            MessagePairs disMessage = null;
            // Null entries are skipped, and the others are appended in array order with their key
            // copied as is.
            for (Message message : messages) {
                if (message == null){
                    continue;
                }

                // A new pair is made for each entry, so every slot in the list holds its own
                // object.
                disMessage = new MessagePairs();
                disMessage.setKey(message.getKEY());
                disMessage.setTextEN(getMessageValue(message.getEng()));
                disMessage.setTextZH(getMessageValue(message.getChi()));

                coMessage.getMessages().addMessage(disMessage);
            }
        }

        return coMessage;
    }

    /**
     * Returns "" for a missing section instead of null, so a missing language still gets a text
     * value.
     */
    private static String getMessageValue(CDataSection dataSection){
        if(dataSection != null){
            return dataSection.getCdata_section();
        }
        return "";
    }
}
