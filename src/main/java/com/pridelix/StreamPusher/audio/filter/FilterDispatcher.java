/*
 * Passes one input value and a stream of data items to a list of FilterObserver instances.
 * setInput stores the latest input and gives it to every observer, and addObserver gives it to a
 * newly added observer at once, so observers that join late catch up. notifyObservers passes each
 * data item to all observers.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

public class FilterDispatcher<F , D>{
    private F input;
    private List<FilterObserver<F, D>> observers;

    public FilterDispatcher(){
        this.observers = new LinkedList<>();
    }

    public void addObserver(@NonNull FilterObserver<F, D> observer){
        // This check uses equals, so an observer already in the list is neither added twice nor
        // given the input again.
        if(observers.contains(observer)){
            return;
        }

        observers.add(observer);

        if(input != null){
            observer.onInput(input);
        }
    }

    /**
     * onRemove is called in every case, but observers leave the list only when isNeedRelease is
     * true; a null observer means every observer.
     */
    public void removeObserver(@Nullable FilterObserver<F, D> observer , boolean isNeedRelease){
        if(observer != null){
            observer.onRemove(isNeedRelease);

            if(isNeedRelease){
                observers.remove(observer);
            }
        }else{
            for (FilterObserver<F, D> filterObserver : observers) {
                filterObserver.onRemove(isNeedRelease);
            }

            if(isNeedRelease){
                observers.clear();
            }
        }
    }

    public void setInput(F input){
        this.input = input;
        for (FilterObserver<F, D> observer : observers) {
            observer.onInput(input);
        }
    }

    public void removeAllObservers(boolean isNeedRelease){
        removeObserver(null , isNeedRelease);
    }

    public void notifyObservers(D data){
        for (FilterObserver<F, D> observer : observers) {
            observer.onData(data);
        }
    }
}
