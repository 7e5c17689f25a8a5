/*
 * Acts as the base for match-phase events: it stores a minute and second with no player or team
 * and reports itself as a time event. Its Jackson annotations write a type name with each
 * subclass, so that serialized events can be read back into the right class.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use=JsonTypeInfo.Id.NAME)
@JsonSubTypes({
        // These names are written into the JSON, so renaming one stops data already written under
        // the old name from deserializing to that class.
        @JsonSubTypes.Type(value=EndFirstExtraHalf.class, name="EndFirstExtraHalf"),
        @JsonSubTypes.Type(value=EndFirstHalf.class, name="EndFirstHalf"),
        @JsonSubTypes.Type(value=EndOfMatch.class, name="EndOfMatch"),
        @JsonSubTypes.Type(value=EndSecondExtraHalf.class, name="EndSecondExtraHalf"),
        @JsonSubTypes.Type(value=EndSecondHalf.class, name="EndSecondHalf"),
        @JsonSubTypes.Type(value=StartFirstExtraHalf.class, name="StartFirstExtraHalf"),
        @JsonSubTypes.Type(value=StartGame.class, name="StartGame"),
        @JsonSubTypes.Type(value=StartPenalty.class, name="StartPenalty"),
        @JsonSubTypes.Type(value=StartSecondExtraHalf.class, name="StartSecondExtraHalf"),
        @JsonSubTypes.Type(value=StartSecondHalf.class, name="StartSecondHalf")
}) 

public abstract class TimeEvent extends LogItem {

    public TimeEvent(){
        super();
    }
    
	public TimeEvent(int minute, int second, Context appContext) {
		super(minute, second, null, null, appContext);
	}

	@Override
	public boolean isTimeEvent() {
		// This overrides the LogItem flag so that every subclass reports true.
		return true;
	}

}
