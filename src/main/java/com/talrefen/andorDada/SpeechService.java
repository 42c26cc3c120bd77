package com.talrefen.andorDada;

/**
 * Type of wardive's speechObj field; speech itself goes through GameLogic's TextToSpeech.
 */
public class SpeechService {
}
