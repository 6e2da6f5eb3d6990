package com.talnodor.api.models;

/**
 * Fields are read and written under their own names, so each must match its JSON key exactly,
 * snake_case included.
 */
public class AdDTO {
    public int id;

    public String name;

    public String audio_url;

    public int duration_ms;

    public int target_count;

    public int served_count;

    public int active;

    // Score de priorité calculé localement ; 'transient' l'exclut de la sérialisation
    public transient long priorityScore;
}
