/*
 * Only a holder for the playback enum; its private constructor stops instances.
 */
package com.mivorio.dev337735.app648416;

/**
 * The playback states that InterstitialHelperBase.AudioServiceReceiver is told of.
 */
final class AudioService
{
    private AudioService()
    {
    }

    enum AudioPlaybackState
    {
        Paused
    }
}
